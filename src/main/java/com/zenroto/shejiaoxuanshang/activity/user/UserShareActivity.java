/*
 * Shows the user's share poster with avatar, background, account ID and QR code, and lets the user
 * save it as a JPEG or share it. The screen starts in the LOADING state, and onRetry fetches the
 * poster info into userInfo, then starts QrCodeGenerateTask on a new thread. Save and share both
 * use qrContainer's drawing cache as the image. Share results arrive as EventBus ThirdShareEvents;
 * loadUserInfo registers the subscriber and onDestroy unregisters it.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.config.StoragePaths;
import app.net2.UserRequests;
import app.common.ImageCropper;
import app.common.PictureHelper;
import app.common.ShareDialogHelper;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.ShareParams;
import com.zenvirix.hhsoftlibrarykit.third.ThirdShareEvent;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.HuahanApplication;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的二维码
 */
public class UserShareActivity extends BaseLoadActivity implements View.OnClickListener {
    /**
     * userInfo is null until onRetry succeeds, and saving reads its nickname, so the poster info
     * must be loaded first.
     */
    UserInfo userInfo;
    Bitmap qrBitmap;
    private int screenWidth;
    private FrameLayout qrContainer;
    ImageView qrCodeImage;
    private ImageView bgImage;
    private ImageView headImage;
    private TextView idText;
    private TextView saveButton;
    private TextView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.share_user_friend);
        screenWidth = ViewSizeUtils.getScreenWidth(getContext());
        getTitleBar().getRightButton().setVisibility(View.GONE);
        initQrView();
        bindClickListeners();
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private void bindClickListeners() {
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initQrView() {
        View view = View.inflate(getContext(), R.layout.activity_show_qr, null);
        qrContainer = view.findViewById(R.id.fl_show_qr);
        qrCodeImage = view.findViewById(R.id.iv_share_qr_code);
        headImage = view.findViewById(R.id.iv_show_qr_code_headImg);
        idText = view.findViewById(R.id.tv_show_qr_code_ID);
        bgImage = view.findViewById(R.id.iv_share_bg);
        qrCodeImage = view.findViewById(R.id.iv_share_qr_code);
        saveButton = view.findViewById(R.id.tv_show_qr_code_save);
        shareButton = view.findViewById(R.id.tv_show_qr_code_share);
        getContentLayout().addView(view);
        int width = ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F);
        android.view.ViewGroup.LayoutParams params = bgImage.getLayoutParams();
        // The background is 13/10 as tall as it is wide, based on the screen width less 30dp. For
        // example, a 1080 px screen at density 3 gives 990 px, and 990 * 13 / 10 = 1287 px tall.
        // The existing LayoutParams object is changed in place.
        params.height = width * 13 / 10;
    }

    @Override
    public void onClick(View v) {
        // The captured bitmap is the current rendering of qrContainer, and both the share and the
        // save branch use it.
        qrContainer.buildDrawingCache();
        Bitmap b = qrContainer.getDrawingCache();
        switch (v.getId()) {
            case R.id.tv_show_qr_code_share:
                // The share passes the captured bitmap and a fresh local image path, sets title
                // and summary both to user_share_title, and gives an empty target URL.
                ShareParams params = new ShareParams();
                params.setActivity(UserShareActivity.this);
                params.setImage(b);
                params.setShareType(1);
                params.setSceneFlag(1);
                params.setExtraFlag(1);
                params.setLocalImagePath(PictureHelper.createImagePath());
                params.setTitle(getString(R.string.user_share_title));
                params.setSummary(getString(R.string.user_share_title));
                params.setTargetUrl("");
                ShareDialogHelper.showShareDialog(getContext(), getRootLayout(), params);
                break;
            case R.id.tv_show_qr_code_save:
                // 本地保存分享图片
                HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
                // The file name is the nickname, an underscore, the user ID, the qr_code string
                // and .jpg, inside saveImageDir. For example, nickname Ann and ID 42 give
                // saveImageDir + Ann_42 + the qr_code text + .jpg.
                StringBuilder imgPath = new StringBuilder();
                imgPath.append(StoragePaths.saveImageDir).append(userInfo.getNickName())
                        .append("_").append(UserSession.getUserId(getContext()))
                        .append(getString(R.string.qr_code)).append(".jpg");
                // The image is saved at quality 100. Only a successful save is added to the system
                // gallery and reported with its path; a failed save shows nothing.
                if (HHSoftFileUtils.saveBitmap(b, imgPath.toString(), 100)) {
                    ImageCropper.insertToGallery(HuahanApplication.getAppContext(), imgPath.toString());
                    ToastLoadingManager.getInstance().showToast(getContext()
                            , String.format(getString(R.string.have_save), imgPath.toString()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取分享的用户头像
     */
    final void loadUserInfo() {
        // The isRegistered check stops EventBus from throwing on a second register if this method
        // runs more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImage);
        ImageLoader.loadImage(getContext(), R.drawable.default_img_round_5_3, userInfo.getPosterImg(), bgImage, new int[]{5, 5, 5, 5});
        idText.setText(getString(R.string.user_center_id, userInfo.getAccountID()));
    }

    @Override
    protected void onRetry() {
        // The response code sets the screen state. Code 100 stores the poster info and starts QR
        // generation off the main thread, 101 shows NODATA, and a failed request shows FAILED. Any
        // other code leaves the status unchanged.
        addRequest("getUserQrCode", UserRequests.getPosterInfo(UserSession.getUserId(getContext()), (action, response) -> {
            // 请求成功啦
            int code = response.code;
            if (100 == code) {
                // 返回成功
                userInfo = (UserInfo) response.object;
                final Thread thread = new Thread(new QrCodeGenerateTask(this));
                thread.start();
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            }
        }, (e, obj) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdShareEvent(ThirdShareEvent event) {
        // Result 1 means success and 3 means cancelled; every other value is reported as a failed
        // share.
        if (1 == event.getResult()) {
            // 分享成功
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.share_su);
        } else if (3 == event.getResult()) {
            // 分享取消
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.share_cancel);
        } else {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.share_fa);
        }
    }
}
