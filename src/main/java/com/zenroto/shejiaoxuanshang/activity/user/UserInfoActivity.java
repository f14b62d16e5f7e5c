/*
 * Shows and edits the signed-in user's profile: avatar, nickname, Alipay and WeChat binding, phone
 * number and superior. onRetry loads the profile into userInfo, and refreshUserInfo copies it to
 * the views, after which each row click starts its own flow. A new avatar goes from the picker to
 * the cropper to an upload and then to updateUserInfo, with the crop file path kept in imagePath
 * between two activity results. WeChat binding starts a third-party login whose result arrives as
 * an EventBus event and goes to bindWechat, while unbinding calls bindWechat with empty values.
 * Leaving by back or by the title bar's left button sets RESULT_OK.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.util.ErrorHandler;
import app.utils.SharedPreferencesUtils;
import app.utils.dialog.DialogUtils;
import app.config.PermissionGroups;
import app.config.PrefKeys;
import app.net2.UserRequests;
import app.common.ImageCropper;
import app.common.PictureHelper;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;
import com.zenvirix.hhsoftlibrarykit.third.b.ThirdUserInfo;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.activity.login.PhoneBindActivity;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseLoadActivity implements View.OnClickListener {
    private LinearLayout headLayout;
    private LinearLayout nameLayout;
    private LinearLayout reputationLayout;
    private LinearLayout aliLayout;
    private LinearLayout weiLayout;
    private ImageView headImage;
    private TextView nameView;
    private TextView idView;
    private TextView reputationView;
    private TextView aliView;
    private TextView weiView;
    private TextView phoneView;
    /**
     * Set only by a code-100 profile response in onRetry. refreshUserInfo and the WeChat and
     * superior clicks read it.
     */
    private UserInfo userInfo;
    /**
     * Output path of the crop. It is created when a picked image is sent to the cropper and read
     * when case 11 comes back, because the two steps arrive as separate activity results.
     */
    private String imagePath = "";
    private LinearLayout superiorLayout;
    private TextView superiorView;
    private LinearLayout phoneLayout;

    /**
     * 各个点击控件监听
     */
    private void setClickListeners() {
        // Called from onCreate after initViews, because these fields are null until then.
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        reputationLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        weiLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        superiorLayout.setOnClickListener(this);
    }


    /**
     * 初始化
     */
    private View initViews() {
        // Inflated without a parent. onCreate adds the returned root to the content layout.
        View view = View.inflate(getContext(), R.layout.activity_user_info, null);
        // 头像布局
        headLayout = (LinearLayout) findView(view, R.id.ll_user_info_head);
        headImage = (ImageView) findView(view, R.id.iv_user_info_head_img);
        // 昵称布局
        nameLayout = (LinearLayout) findView(view, R.id.ll_user_info_name);
        nameView = (TextView) findView(view, R.id.tv_user_info_name);
        // id
        idView = (TextView) findView(view, R.id.tv_user_info_ID);
        //声望布局
        reputationLayout = (LinearLayout) findView(view,
                R.id.ll_user_info_reputation_score);
        reputationView = (TextView) findView(view,
                R.id.tv_user_info_reputation_score);
        //支付宝
        aliLayout = (LinearLayout) findView(view, R.id.ll_user_info_ali);
        aliView = (TextView) findView(view, R.id.tv_user_info_ali);
        //微信
        weiLayout = (LinearLayout) findView(view, R.id.ll_user_info_to_bind_wei);
        weiView = (TextView) findView(view, R.id.tv_user_info_to_band_wei);
        // 手机号
        phoneLayout = (LinearLayout) findView(view, R.id.ll_user_info_phone);
        phoneView = (TextView) findView(view, R.id.tv_user_info_phone);
        // 上级
        superiorView = (TextView) findView(view, R.id.tv_user_info_superior);
        superiorLayout = (LinearLayout) findView(view, R.id.ll_user_info_superior);

        return view;
    }

    /**
     * 刷新界面数据
     */
    private void refreshUserInfo() {
        // Needs userInfo to be set, so it runs only after a code-100 response.
        ImageLoader.loadCircle(getContext(), R.drawable
                .default_head_circle, userInfo.getHeadImg(), headImage);
        nameView.setText(userInfo.getNickName());
        idView.setText(userInfo.getAccountID());
        reputationView.setText(userInfo.getCreditScore());
        phoneView.setText(userInfo.getLoginName());

        // An unbound Alipay account ("0") shows the same "to bind" string as the WeChat row. Any
        // other value shows a fixed "bound" string.
        if ("0".equals(userInfo.getIsAlipay())) {
            aliView.setText(R.string.info_to_band_wei);
        } else {
            aliView.setText(R.string.bind_ali_have);
        }
        if ("0".equals(userInfo.getIsWx())) {
            weiView.setText(R.string.info_to_band_wei);
        } else {
            // A bound WeChat account shows its WeChat nickname instead of a fixed label.
            weiView.setText(userInfo.getWxNickName());
        }
        // 上级
        if ("0".equals(userInfo.getpUserID())) {
            superiorView.setText(R.string.user_superior_default);
            superiorLayout.setClickable(false);
        } else {
            superiorView.setText(userInfo.getpLoginName());
            superiorLayout.setClickable(true);
        }
    }

    /**
     * 切换软键盘显示状态
     */
    final void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard rather than forcing it hidden, so the result depends
        // on whether it is showing.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onPermissionsReady(List<String> mPermissions) {
        super.onPermissionsReady(mPermissions);
        // Opens the picker only if the camera permission group is granted.
        if (hasPermissions(PermissionGroups.cameraPermissions)) {
            PictureHelper.openPicker(getContext(), PictureConfig.ofImage(),
                    1, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including a cancelled crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    // Only the first returned item is used. A fresh output path is stored in
                    // imagePath, and the cropper is started with 11, the value handled by the next
                    // case.
                    if (data != null) {
                        List<MediaItem> list = PictureResultParser.parseResult(data);
                        if (list != null && list.size() > 0) {
                            imagePath = PictureHelper.createImagePath();
                            ImageCropper.crop(this,
                                    list.get(0).getPath(), imagePath, 1, 1, 300, 11);
                        }
                    }
                    break;
                }
                case 11: {
                    // Uploads the cropped file at imagePath. The crop result intent itself is not
                    // read.
                    uploadAvatar(imagePath);
                    break;
                }
                case 1: {
                    // Code 1 is the Alipay binding screen started from onClick. The flag is set
                    // locally, and then the full profile is requested again.
                    userInfo.setIsAlipay("1");
                    onRetry();
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK whether or not anything changed, the same as the title bar's left
        // button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info_head://头像
                // With the permissions, the picker opens at once. Otherwise they are requested
                // with a storage message, and onPermissionsReady holds the step that opens the
                // picker.
                if (hasPermissions(PermissionGroups.cameraStoragePermissions)) {
                    PictureHelper.openPicker(getContext(), PictureConfig.ofImage()
                            , 1, true);
                } else {
                    requestPermissions(getString(R.string.please_open_read_external_storage),
                            PermissionGroups.cameraStoragePermissions);
                }
                break;
            case R.id.ll_user_info_name://名称
                // The trimmed text of the current name label is the dialog's starting value.
                showNameDialog(nameView.getText().toString().trim());
                break;
            case R.id.ll_user_info_ali:// 支付宝
                startActivityForResult(new Intent(getContext(), UserBindAliActivity.class), 1);
                break;
            case R.id.ll_user_info_to_bind_wei: //微信绑定
                if ("0".equals(userInfo.getIsWx())) {
                    // The login result comes back through EventBus as a ThirdLoginEvent and is
                    // handled in onEventMainThread.
                    HHSoftThirdTools.getInstance().login(UserInfoActivity.this, HHSoftThirdTools.ThirdLoginType.WECHAT);
                } else {
                    // Already bound: after confirmation, bindWechat receives empty values, which
                    // it treats as an unbind when it updates the label.
                    DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.quit_delete_bind), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            bindWechat("", "");
                        }
                    });
                }
                break;
            case R.id.ll_user_info_phone: // 手机号
                Intent intent = new Intent(getContext(), PhoneBindActivity.class);
                // Opens the phone screen in modify mode with request code 13.
                intent.putExtra("is_modify", true);
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_user_info_superior: // 上级
                Intent intent1 = new Intent(getContext(), PersonalHomeActivity.class);
                // The superior's user ID becomes the home page's "taUserID" extra.
                intent1.putExtra("taUserID", userInfo.getpUserID());
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // 视图
        getContentLayout().addView(initViews());
        // 监听
        setClickListeners();
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 标题栏内容
        getTitleBar().getTitleView().setText(getResources().getText(R.string.user_info));

        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);

        // Mirrors onBackPressed, so both exits report RESULT_OK.
        getTitleBar().getLeftButton().setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取第三方接口数据
     *
     * @param request 请求实体
     */
    @Subscribe
    public void onEventMainThread(ThirdLoginEvent request) {
        // Other login types are ignored. For WeChat, the event carries the user info.
        if (request.getLoginType() == HHSoftThirdTools.ThirdLoginType.WECHAT) {
            // With a plain @Subscribe, EventBus uses its default POSTING mode, so this handler
            // runs on whatever thread posted the event. The method's name does not change that.
            ThirdUserInfo info = request.getUserInfo();
            bindWechat(info.getOpenId(), info.getNickname());
        }
    }

    @Override
    protected void onRetry() {
        // Code 100 stores the profile, caches its auth flag in shared preferences and fills the
        // views. Code 101 shows the no-data state, and any other code or a network error shows the
        // failed state.
        addRequest("getInfo", UserRequests.getUserInfoList(UserSession.getUserId(getContext()), (call1, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                SharedPreferencesUtils.saveValue(getContext(), PrefKeys.isAuthKey, userInfo.getIsAuth());
                refreshUserInfo();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call12, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onPermissionDenied() {
        super.onPermissionDenied();
        // Denial shows the storage message in a dialog whose only action is to dismiss.
        DialogUtils.showConfirmDialog(getContext(), getString(R.string.please_open_read_external_storage),
                (dialog, action) -> dialog.dismiss());
    }


    /**
     * 上传用户头像
     *
     * @param imagePath 第一张图片
     */
    private void uploadAvatar(String imagePath) {
        // The loading toast stays up through the upload. The response handler dismisses it, and a
        // code-100 upload goes on to updateUserInfo, which dismisses again and shows its own
        // toast.
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        List<GalleryUploadImageInfo> list = new ArrayList<>();
        GalleryUploadImageInfo info1 = new GalleryUploadImageInfo();
        info1.setThumbImage(imagePath);
        list.add(info1);
        addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("5", list, (call1, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            if (100 == response.code) {
                List<UploadGalleryInfo> uploadGalleryInfoList = (List<UploadGalleryInfo>) response.object;
                // Only the first uploaded image's source URL is used, and it is sent as type "1"
                // (avatar).
                if (uploadGalleryInfoList != null && uploadGalleryInfoList.size() > 0) {
                    updateUserInfo("1", uploadGalleryInfoList.get(0).getSourceImgUrl());
                }
            } else {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            }
        }, (call12, error) -> ErrorHandler.handleRequestFailure(getContext(), call12)));
    }

    /**
     * 修改昵称弹出框
     *
     * @param nickName 昵称
     */
    private void showNameDialog(String nickName) {
        final Dialog dialog = new Dialog(getContext(), R.style.ZenviRix_Dialog_Base);
        View v = View.inflate(getContext(), R.layout.activity_user_info_dialog, null);
        EditText editText = (EditText) findView(v, R.id.tv_dialog_msg);
        TextView cancel = (TextView) findView(v, R.id.tv_dialog_cancel);
        TextView sure = (TextView) findView(v, R.id.tv_dialog_sure);
        editText.setText(nickName);
        // Places the cursor after the current name.
        editText.setSelection(nickName.length());
        dialog.setContentView(v);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 100 dp. For example, a 1080 px screen at
        // density 3 gives 1080 − 300 = 780 px.
        lp.width = ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 100);
        dialog.getWindow().setAttributes(lp);
        cancel.setOnClickListener(new DialogDismissListener(this, dialog));
        sure.setOnClickListener(new NickNameConfirmListener(this, editText, dialog));
        dialog.show();
        // LoadInfoRunnable runs 100 ms after the dialog is shown.
        handler.postDelayed(new LoadInfoRunnable(this), 100);
    }

    /**
     * 绑定微信
     */
    private void bindWechat(final String openId, final String nickName) {
        String uid = UserSession.getUserId(getContext());
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
        // Empty openId and nickname form the unbind request sent from onClick.
        addRequest("bandWei", UserRequests.addWxOpenId(uid, openId, nickName, (call1, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(
                    getContext(), response.msg);
            if (response.code == 100) {
                // onRetry requests the full profile again, but the label is also set at once from
                // the arguments: the nickname after a bind, the "to bind" text after an unbind.
                onRetry();
                if (!TextUtils.isEmpty(openId)) {
                    weiView.setText(nickName);
                } else {
                    weiView.setText(R.string.info_to_band_wei);
                }
            }
        }, (call12, error) -> ErrorHandler.handleRequestFailure(getContext(), call12)));

    }

    /**
     * 更新用户信息
     *
     * @param headOrNickType    1头像 2昵称
     * @param headNickNameValue 值
     */
    void updateUserInfo(final String headOrNickType, final String headNickNameValue) {
        // Package-private so classes in this package can call it, not only uploadAvatar. Type "1"
        // carries an avatar URL and type "2" a nickname.
        String uid = UserSession.getUserId(getContext());
        addRequest("edituserinfo", UserRequests.editUserHeadOrNick(uid,
                headNickNameValue, headOrNickType, "1", (call1, response) -> {
                    // Dismisses the loading toast left by the caller and shows the server message
                    // for any code.
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(
                            getContext(), response.msg);
                    if (100 == response.code) {
                        if ("1".equals(headOrNickType)) {//更换头像
                            // On code 100 the new value is cached in shared preferences and shown
                            // directly, with no profile reload.
                            SharedPreferencesUtils.saveValue(getContext(), PrefKeys.headImgKey, headNickNameValue);
                            ImageLoader.loadCircle(getContext(), R.drawable
                                    .default_head_circle, headNickNameValue, headImage);
                        } else if ("2".equals(headOrNickType)) {//更换昵称
                            SharedPreferencesUtils.saveValue(getContext(), PrefKeys.nickNameKey, headNickNameValue);
                            nameView.setText(headNickNameValue);
                        }

                    }
                }, (call12, error) -> ErrorHandler.handleRequestFailure(getContext(), call12)));
    }
}
