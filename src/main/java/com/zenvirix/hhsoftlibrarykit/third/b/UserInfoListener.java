/*
 * QQ user-info callback that ends the QQ login flow. On success it builds a ThirdUserInfo from the
 * QQ token's openId and the nickname and avatar fields of the JSON answer, closes the loading
 * indicator and posts a QQ ThirdLoginEvent. On error or cancel it shows a toast and closes loading
 * without posting any event.
 */
package com.zenvirix.hhsoftlibrarykit.third.b;

import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import com.zenroto.shejiaoxuanshang.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * QQ用户信息监听：取到昵称、头像后以 ThirdLoginEvent 发出登录结果
 */
class UserInfoListener implements IUiListener {
    final QQTools qqTools;

    UserInfoListener(QQTools qqTools) {
        this.qqTools = qqTools;
    }

    @Override
    public void onComplete(Object o) {
        // The SDK's answer has to be a JSONObject; optString yields an empty string for absent
        // fields.
        JSONObject response = (JSONObject) o;
        ThirdUserInfo userInfo = new ThirdUserInfo();
        userInfo.setOpenId(qqTools.tencent.getQQToken().getOpenId());
        userInfo.setNickname(response.optString("nickname"));
        userInfo.setAvatarUrl(response.optString("figureurl_qq_2"));
        ToastLoadingManager.getInstance().dismissLoading();
        EventBus.getDefault().post(new ThirdLoginEvent(HHSoftThirdTools.ThirdLoginType.QQ, userInfo));
    }

    @Override
    public void onError(UiError uiError) {
        ToastLoadingManager.getInstance().showToast(qqTools.context, uiError.errorDetail);
        ToastLoadingManager.getInstance().dismissLoading();
    }

    @Override
    public void onCancel() {
        ToastLoadingManager.getInstance().showToastById(qqTools.context, R.string.zenvirix_cancelled);
        ToastLoadingManager.getInstance().dismissLoading();
    }
}
