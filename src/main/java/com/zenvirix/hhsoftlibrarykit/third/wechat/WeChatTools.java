/*
 * Wraps the WeChat open SDK for payment, login and sharing on one shared instance. init stores the
 * context and creates and registers the IWXAPI, so it has to run before pay, login or share, which
 * otherwise dereference a null api. Each request goes through sendReq, and when that returns false
 * the method reports at once: a failure event for pay and share, a cancelled toast for login.
 * Login answers arrive in onResp, which builds a ThirdUserInfo and posts a WECHAT ThirdLoginEvent.
 */
package com.zenvirix.hhsoftlibrarykit.third.wechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.zenroto.shejiaoxuanshang.R;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.third.ShareParams;
import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;
import com.zenvirix.hhsoftlibrarykit.third.ThirdShareEvent;
import com.zenvirix.hhsoftlibrarykit.third.b.ThirdUserInfo;
import com.zenvirix.hhsoftlibrarykit.third.pay.WechatPayInfo;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信工具类：支付、登录、分享。请求交给微信客户端；微信没能打开（未安装）时直接按失败/取消回报
 */
public class WeChatTools implements IWXAPIEventHandler {

    private IWXAPI api;
    private Context context;

    public static void init(Context context, String appId) {
        WeChatTools tools = getInstance();
        tools.context = context;
        // The third argument asks the SDK to check the app signature.
        tools.api = WXAPIFactory.createWXAPI(context, appId, true);
        tools.api.registerApp(appId);
        // 微信的回复交给 onResp
        tools.api.handleIntent(null, tools);
    }

    /**
     * 调起微信支付，结果以 ThirdLoginEvent(1, result) 发出
     */
    public void pay(WechatPayInfo payInfo) {
        PayReq req = new PayReq();
        req.appId = payInfo.getAppId();
        req.partnerId = payInfo.getPartnerId();
        req.prepayId = payInfo.getPrepayId();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.packageValue = payInfo.getPackageValue();
        req.sign = payInfo.getSign();
        if (!api.sendReq(req)) {
            // Only the case where WeChat couldn't be opened is reported here, as code 1 with
            // result 2.
            EventBus.getDefault().post(new ThirdLoginEvent(1, 2));
        }
    }

    public void login(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getPackageName();
        if (!api.sendReq(req)) {
            // A login that can't start looks to the user like a cancel, and the loading from
            // HHSoftThirdTools.login is closed.
            ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_cancelled);
            ToastLoadingManager.getInstance().dismissLoading();
        }
    }

    /**
     * 微信登录的回复：openId、昵称以 ThirdLoginEvent 发出
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are handled; payment or share responses return here with no event.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        // Any error code, user denial included, shows the cancelled toast and posts nothing.
        if (auth.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_cancelled);
            ToastLoadingManager.getInstance().dismissLoading();
            return;
        }
        ThirdUserInfo userInfo = new ThirdUserInfo();
        // Only openId and nickname are filled; no avatar is set for WeChat.
        userInfo.setOpenId(auth.openId);
        userInfo.setNickname(auth.nickname);
        ToastLoadingManager.getInstance().dismissLoading();
        EventBus.getDefault().post(new ThirdLoginEvent(HHSoftThirdTools.ThirdLoginType.WECHAT, userInfo));
    }

    /**
     * shareType 1 分享图片，否则分享网页；结果以 ThirdShareEvent(2, result) 发出
     */
    public void share(ShareParams shareParams, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage(1 == shareParams.getShareType()
                ? new WXImageObject(shareParams.getImage()) : new WXWebpageObject(shareParams.getTargetUrl()));
        message.title = shareParams.getTitle();
        message.description = shareParams.getSummary();
        // The 120x120 thumbnail is always built from getImage, so a bitmap is needed even for web
        // page shares.
        message.setThumbImage(Bitmap.createScaledBitmap(shareParams.getImage(), 120, 120, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // true targets the timeline, false a single chat.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new ThirdShareEvent(2, 2));
        }
    }

    /**
     * 单例实例
     */
    public static WeChatTools getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static WeChatTools INSTANCE = new WeChatTools();
    }
}
