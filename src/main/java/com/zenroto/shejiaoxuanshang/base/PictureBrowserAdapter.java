/*
 * Pages a list of image entries for a ViewPager picture browser, building one inflated page view
 * per entry. Each page picks a viewer from its entry. GIFs always load into the PhotoView, non-GIF
 * long images (height over three times width) load into the subsampling view, and everything else
 * loads into the PhotoView. Network paths show a spinner until loading ends, entries of type "2"
 * get a video play button, and a tap on either viewer finishes the hosting activity. The inflated
 * view is itself the page key: destroyItem removes it and isViewFromObject compares by identity.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPictureVideoPlayActivity;
import com.zenvirix.hhsoftlibrarykit.picture.photoview.PhotoView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;
import com.zenroto.shejiaoxuanshang.R;

import java.util.List;

class PictureBrowserAdapter extends PagerAdapter {

    private Context context;
    /**
     * Entries are read by position, and getCount is this list's size.
     */
    private List<? extends IImageBrower> browsers;

    public PictureBrowserAdapter(Context context, List<? extends IImageBrower> browsers) {
        this.context = context;
        this.browsers = browsers;
    }

    @Override
    public int getCount() {
        return browsers.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = View.inflate(context, R.layout.hhsoft_base_item_picture_browser, null);// 展示图片原始父布局
        PhotoView photoView = (PhotoView) contentView.findViewById(R.id.photoview);
        SubsamplingScaleImageView longImg = (SubsamplingScaleImageView) contentView.findViewById(R.id.longImg);// 大图
        ImageView viewById = (ImageView) contentView.findViewById(R.id.iv_video_play);// 播放视频
        ProgressBar progress_browser = (ProgressBar) contentView.findViewById(R.id.progress_browser); // 进度条
        IImageBrower browser = browsers.get(position);
        String loadurl = browser.bigImage();
        // Only network paths show the spinner; local files load without it.
        boolean known = HHSoftFileUtils.isNetworkPath(loadurl);
        if (known) {
            progress_browser.setVisibility(ProgressBar.VISIBLE);
        }
        if ("2".equals(browser.imageType())) {
            viewById.setVisibility(View.VISIBLE);
        }
        boolean gif = browser.isGif();
        boolean longImage = isLongImage(browser);
        // Example: a non-GIF entry of 1000x4000 hides the PhotoView and shows the subsampling
        // view. A GIF of the same size keeps the PhotoView, because GIFs are only loaded there.
        photoView.setVisibility(longImage && !gif ? View.GONE : View.VISIBLE);
        longImg.setVisibility(!longImage || gif ? View.GONE : View.VISIBLE);
        if (gif) {
            loadGif(loadurl, progress_browser, photoView);
        } else {
            loadImageWithCache(loadurl, progress_browser, photoView, longImg, longImage);
        }
        // The context is cast to Activity, so the adapter needs an activity context; a tap closes
        // the browser.
        photoView.setOnClickListener(v -> ((Activity) context).finish());
        longImg.setOnClickListener(v -> ((Activity) context).finish());
        // Long clicks are consumed and trigger nothing else.
        photoView.setOnLongClickListener(v -> true);
        longImg.setOnLongClickListener(v -> true);
        // The entry is captured per page, so each button plays its own page's video path.
        viewById.setOnClickListener(v -> startVideoPlay(context, browser.videoPath()));
        container.addView(contentView);
        return contentView;
    }

    /**
     * Opens the library video player and passes the path in the "video_path" extra.
     */
    public static void startVideoPlay(Context context, String path) {
        Intent intent = new Intent(context, HHSoftPictureVideoPlayActivity.class);
        intent.putExtra("video_path", path);
        context.startActivity(intent);
    }

    private void loadImageWithCache(String loadurl, ProgressBar progress_browser, PhotoView photoView, SubsamplingScaleImageView longImg, boolean longImage) {
        // Bitmaps are fully disk-cached. They are handed to BitmapLoadTarget along with a 480x800
        // size, the spinner, both views and the long-image flag.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).asBitmap().load(loadurl).apply(options).into(new BitmapLoadTarget(this,
                480, 800, progress_browser, longImage, longImg, photoView));
    }

    private void loadGif(String loadurl, ProgressBar progress_browser, PhotoView photoView) {
        // GIFs are decoded at 480x800 with high priority and never disk-cached. GifLoadListener
        // hides the spinner when the request ends.
        int width = 480;
        int height = 800;
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asGif()
                .apply(options)
                .load(loadurl)
                .listener(new GifLoadListener(this, progress_browser))
                .into(photoView);
    }

    /**
     * Shows a decoded bitmap in the subsampling view with quick scale, zoom and pan enabled and a
     * 100 ms double-tap zoom. It starts from a state with scale 0, center (0,0) and orientation 0.
     */
    void setupLongImage(Bitmap bitmap, SubsamplingScaleImageView longImg) {
        // 启用快速缩放
        longImg.setQuickScaleEnabled(true);
        // 启用缩放
        longImg.setZoomEnabled(true);
        // 启用平移
        longImg.setPanEnabled(true);
        // 双击缩放的持续时间，以毫秒为单位
        longImg.setDoubleTapZoomDuration(100);
        // 最小缩放类型
        longImg.setMinimumScaleType(2);
        // 双击缩放的dpi
        longImg.setDoubleTapZoomDpi(2);
        // 设置初始缩放、中心点和方向
        ImageViewState imageViewState = new ImageViewState(0, new PointF(0, 0), 0);
        longImg.setImage(ImageSource.bitmap(bitmap), imageViewState);
    }

    /**
     * 根据宽高判断是否是长图
     */
    public static boolean isLongImage(IImageBrower bean) {
        // A missing entry or size map means the image is not long; otherwise both keys must hold
        // Integer values.
        if (bean == null || bean.widthAndHeight() == null) {
            return false;
        }
        // Example: 1000 wide by 3001 high is long, but 1000 by 3000 is not, since the test is
        // strictly greater than three times the width.
        int width = (Integer) bean.widthAndHeight().get("width");
        int height = (Integer) bean.widthAndHeight().get("height");
        // 根据宽高比判断是否是长图
        return height > width * 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
