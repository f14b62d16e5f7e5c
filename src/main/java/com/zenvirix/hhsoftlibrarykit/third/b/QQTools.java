/*
 * Wraps the Tencent QQ SDK for login and sharing through one lazily created singleton. init must
 * run first: it stores the context and app id on the singleton and creates the Tencent client that
 * login, share and user-info calls use. login starts the SDK flow with LoginListener, and the host
 * activity hands results to onActivityResult, which passes matching request codes to that same
 * listener. A usable response stores the token and openid and then requests the profile through
 * UserInfoListener; a failure shows a toast and dismisses the loading indicator. Share calls turn
 * ShareParams into a Bundle and report outcomes through the share listeners.
 */
package com.zenvirix.hhsoftlibrarykit.third.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.third.ShareParams;
import com.zenvirix.hhsoftlibrarykit.utils.AppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * QQ工具类
 */
public class QQTools {

    private String appId;
    Tencent tencent;
    Context context;

    private IUiListener loginListener;

    /**
     * The field starts null, so each instance gets exactly one LoginListener, shared by login and
     * onActivityResult.
     */
    public QQTools() {
        if (loginListener == null) {
            loginListener = new LoginListener();
        }
    }

    /**
     * A null or empty response counts as a failed login; any other response has its credentials
     * saved and then the profile requested.
     */
    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.i("HHSoftQQTools", "LoginListener==onComplete==" + o);
            if (o == null) {
                ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_login_failed);
                ToastLoadingManager.getInstance().dismissLoading();
            } else {
                // The SDK response is expected to be a JSONObject, and any other type would throw
                // ClassCastException at this cast.
                JSONObject response = (JSONObject) o;
                if (null != response) {
                    if (response.length() == 0) {
                        ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_login_failed);
                        ToastLoadingManager.getInstance().dismissLoading();
                        return;
                    }
                    //获取accessToken + openId
                    saveToken(response);
                    //获取用户信息
                    updateUserInfo();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            // The SDK's error detail text is shown unchanged as the toast.
            Log.i("HHSoftQQTools", "LoginListener==onError==" + uiError.errorDetail);
            ToastLoadingManager.getInstance().showToast(context, uiError.errorDetail);
            ToastLoadingManager.getInstance().dismissLoading();
        }

        @Override
        public void onCancel() {
            ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_cancelled);
            ToastLoadingManager.getInstance().dismissLoading();
        }
    }


    //初始化QQ SDK
    public static void init(Context context, String appId) {
        // Configures the singleton rather than a new object, so getInstance returns these
        // settings; calling init again replaces the context, app id and client.
        QQTools tools = InstanceHolder.INSTANCE;
        tools.context = context;
        tools.appId = appId;
        tools.tencent = Tencent.createInstance(tools.appId, tools.context);
    }

    public void login(Activity context) {
        WeakReference<Activity> reference = new WeakReference<>(context);
        // Requires init first, because tencent stays null until then; scope "all" and the shared
        // loginListener go to the SDK.
        tencent.login(reference.get(), "all", loginListener);
    }

    /**
     * 保存登陆后的 accessToken + openId
     */
    private void saveToken(JSONObject jsonObject) {
        // getString throws if a key is missing; the catch only prints the stack trace, and the
        // flow still goes on to updateUserInfo.
        try {
            String accessToken = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // Token and openid are applied only when all three values are non-empty; otherwise
            // nothing is stored here.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void updateUserInfo() {
        Log.i("HHSoftQQTools", "updateUserInfo==");
        // The profile is fetched only for a valid session, with the result going to a new
        // UserInfoListener that holds this instance.
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new UserInfoListener(this);
            UserInfo info = new UserInfo(context, tencent.getQQToken());
            info.getUserInfo(listener);
        } else {
            ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_login_failed);
            ToastLoadingManager.getInstance().dismissLoading();
        }
    }

    /**
     * 将登录页面返回的结果交给登录监听处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 11101 and 10102 reach the SDK with loginListener, and all other codes
        // are ignored.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    public void shareToQQ(ShareParams shareParams) {
        Bundle shareParamsBundle = null;
        if (shareParams.getShareType() == 0) {
            shareParamsBundle = buildQQShareBundle(shareParams);
        } else if (1 == shareParams.getShareType()) {
            shareParamsBundle = buildQzoneShareBundle(shareParams);
        }
        // Nothing is shared before init, which leaves tencent null, or for an unknown shareType,
        // which leaves the bundle null.
        if (tencent != null && shareParamsBundle != null) {
            WeakReference<Activity> reference = new WeakReference<>(shareParams.getActivity());
            tencent.shareToQQ(reference.get(), shareParamsBundle, new QQShareListener(this));
        }
    }

    public void shareToQzone(ShareParams shareParams) {
        // Always uses the text-and-image bundle, whatever shareType holds.
        Bundle bundle = buildQQShareBundle(shareParams);
        if (tencent != null) {
            WeakReference<Activity> reference = new WeakReference<>(shareParams.getActivity());
            tencent.shareToQzone(reference.get(), bundle, new QzoneShareListener(this));
        }
    }

    private Bundle buildQQShareBundle(ShareParams shareParams) {
        Bundle shareParamsBundle = new Bundle();
        // req_type 1 plus title, summary, targetUrl, imageUrl and appName form the text-and-image
        // request; appName comes from AppUtils.getAppName with the context stored by init.
        shareParamsBundle.putInt("req_type", 1);
        shareParamsBundle.putString("title", shareParams.getTitle());//分享的标题
        shareParamsBundle.putString("summary", shareParams.getSummary());//分享的摘要
        shareParamsBundle.putString("targetUrl", shareParams.getTargetUrl());
        //如果imageUrl为空,那么使用图片保存后的路径
        if (TextUtils.isEmpty(shareParams.getImageUrl())) {
            String imageLocalUrl = HHSoftFileUtils.saveBitmap(shareParams.getImage(), shareParams.getLocalImagePath());
            shareParamsBundle.putString("imageUrl", imageLocalUrl);
        } else {
            shareParamsBundle.putString("imageUrl", shareParams.getImageUrl());
        }
        shareParamsBundle.putString("appName", AppUtils.getAppName(context));
        return shareParamsBundle;
    }


    /**
     * Image-only request: the saved file path or the given imageUrl goes under imageLocalUrl,
     * along with title, appName and cflag 2. No summary or targetUrl is sent.
     */
    private Bundle buildQzoneShareBundle(ShareParams info) {
        Bundle params = new Bundle();
        //纯图片分享
        params.putInt("req_type", 5);
        params.putString("title", info.getTitle());
        if (TextUtils.isEmpty(info.getImageUrl())) {
            String imageLocalUrl = HHSoftFileUtils.saveBitmap(info.getImage(), info.getLocalImagePath());
            params.putString("imageLocalUrl", imageLocalUrl);
        } else {
            params.putString("imageLocalUrl", info.getImageUrl());
        }
        params.putString("appName", AppUtils.getAppName(context));
        params.putInt("cflag", 2);
        return params;
    }

    /**
     * 单例实例
     */
    public static QQTools getInstance() {
        return QQTools.InstanceHolder.INSTANCE;
    }

    /**
     * Created once, on first use, by JVM class initialization.
     */
    private static class InstanceHolder {
        static QQTools INSTANCE = new QQTools();
    }
}
