/*
 * Full-screen image viewer. It reads a serializable list of image items and a start index from the
 * intent, then shows them in a PreviewViewPager with a current/total label. It can download the
 * current item's source image into the save directory. onCreate calls initView, then initData,
 * then bindListeners, and the order matters because each step uses fields the previous one set.
 * PictureBrowserPageListener and ImageDownloadCallback each receive this activity.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.config.StoragePaths;
import app.data.download.ImageDownloader;

import com.zenvirix.hhsoftlibrarykit.picture.widget.PreviewViewPager;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;
import com.zenroto.shejiaoxuanshang.R;

import java.io.File;
import java.util.List;

public class PictureBrowserActivity extends BaseListActivity {

    private List<? extends IImageBrower> previewItems;
    private PreviewViewPager viewPager;
    private TextView backView, positionView, downloadView;

    private void bindListeners() {
        backView.setOnClickListener(view -> finish());

        downloadView.setOnClickListener(view -> {
            //保存到指定路径
            HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
            // Millisecond timestamp file names keep repeated downloads from overwriting one
            // another.
            String imagePath = StoragePaths.saveImageDir + System.currentTimeMillis() + ".jpg";
            // The download uses sourceImage of the page currently shown, while initData decides
            // the button's visibility from bigImage.
            String detailPicPath = previewItems.get(viewPager.getCurrentItem()).sourceImage();
            ImageDownloader.download(detailPicPath, imagePath, new ImageDownloadCallback(this, imagePath));
        });
        viewPager.addOnPageChangeListener(new PictureBrowserPageListener(this));
    }

    private void initData() {
        getLoadView().getRootLayout().removeAllViews();
        previewItems = (List<? extends IImageBrower>) getIntent()
                .getSerializableExtra("flag_image_list");
        //根据图片路径决定是否显示下载按钮
        for (int i = 0; i < previewItems.size(); i++) {
            if (!HHSoftFileUtils.isNetworkPath(previewItems.get(i).bigImage())) {
                downloadView.setVisibility(View.GONE);
            }else {
                downloadView.setVisibility(View.VISIBLE);
            }
        }

        // A missing or empty list ends in a RuntimeException instead of showing an empty browser.
        if (previewItems == null || previewItems.size() == 0) {
            throw new RuntimeException("please check flag FLAG_IMAGE_LIST,and the image list can not be null or size is 0");
        }
        int position = getIntent().getIntExtra("flag_image_position", 0);
        // Out-of-range start indexes fall back to the first image, e.g. 5 with 3 images opens
        // index 0.
        if (position < 0 || position > previewItems.size() - 1) {
            position = 0;
        }
        // The label is 1-based, so index 0 shows as 1 of the total.
        updatePosition(position + 1);
        PictureBrowserAdapter adapter = new PictureBrowserAdapter(getContext(), previewItems);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, true);
    }

    private void initView() {
        View example = View.inflate(getContext(), R.layout.hhsoft_base_activity_picture_browser, null);
        viewPager = (PreviewViewPager) example.findViewById(R.id.viewpage);
        backView = (TextView) example.findViewById(R.id.tv_browser_back);
        positionView = (TextView) example.findViewById(R.id.tv_browser_position);
        downloadView = (TextView) example.findViewById(R.id.tv_browser_download);
        getContentContainer().addView(example);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flag are set before super.onCreate, because
        // requestWindowFeature must come before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListeners();

    }

    /**
     * Formats selection_img with the 1-based position and the list size, both as strings;
     * previewItems must already be loaded.
     */
    final void updatePosition(int position) {
        String positionStr = String.format(getString(R.string.selection_img), position + "", previewItems.size() + "");
        positionView.setText(positionStr);
    }

    /**
     * 通知图库更新
     */

    public void notifyMediaScanner(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

}
