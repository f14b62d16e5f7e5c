/*
 * Single entry point for QQ and WeChat login and sharing. init hands the app ids from the key map
 * to QQTools and WeChatTools and has to run before login or share, which delegate to those
 * singletons. login shows a loading indicator and leaves its dismissal and the result event to the
 * chosen SDK's callbacks. share maps an integer target to WeChat friends, WeChat timeline, QQ or
 * Qzone, and posts a failed ThirdShareEvent for any other value.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.third.b.QQTools;
import com.zenvirix.hhsoftlibrarykit.third.wechat.WeChatTools;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 第三方登录、分享入口
 */
public class HHSoftThirdTools {

    public enum ThirdLoginType {
        QQ, WECHAT
    }

    /**
     * 初始化QQ、微信SDK；key_sina_app_id 没有对应的微博SDK
     */
    public static void init(Context context, Map<String, String> keys) {
        // A missing key yields null, which is passed on as it is.
        QQTools.init(context, keys.get("key_qq_app_id"));
        WeChatTools.init(context, keys.get("key_wechat_app_id"));
    }

    /**
     * 登录结果以 ThirdLoginEvent 发出
     */
    public void login(Activity activity, ThirdLoginType loginType) {
        // The loading shown here is closed later by the SDK callbacks, not by this method.
        ToastLoadingManager.getInstance().showLoadingById(activity, R.string.zenvirix_load_state_loading);
        if (ThirdLoginType.QQ == loginType) {
            QQTools.getInstance().login(activity);
        } else {
            WeChatTools.getInstance().login(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ is given activity results; WeChat answers through its own event handler.
        QQTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 0微信好友,1微信朋友圈,2QQ,3QQ空间,4微博；结果以 ThirdShareEvent 发出
     */
    public void share(int shareType, ShareParams shareParams) {
        switch (shareType) {
            case 0:
                WeChatTools.getInstance().share(shareParams, false);
                break;
            case 1:
                WeChatTools.getInstance().share(shareParams, true);
                break;
            case 2:
                QQTools.getInstance().shareToQQ(shareParams);
                break;
            case 3:
                QQTools.getInstance().shareToQzone(shareParams);
                break;
            // Type 4 and any unknown value end here, posting code 2 with result 2, the failure
            // value.
            default:
                // 没有微博SDK，分享失败
                EventBus.getDefault().post(new ThirdShareEvent(2, 2));
                break;
        }
    }

    public static HHSoftThirdTools getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static HHSoftThirdTools INSTANCE = new HHSoftThirdTools();
    }
}
