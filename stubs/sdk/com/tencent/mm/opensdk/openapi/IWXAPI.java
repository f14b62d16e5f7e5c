/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI (an interface there;
 * wechat-sdk-android hands every request to the WeChat app, which is not here). Sign-in answers at
 * once with a local identity: an open id made and kept on this device and a nickname made from it.
 * WeChat answers through an Intent that the app hands to handleIntent with its handler; here the
 * handler given to handleIntent gets the sign-in answer directly. Pay and share can't reach WeChat:
 * sendReq answers false for them (not paid, not shared).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class IWXAPI {

    private final Context context;
    private IWXAPIEventHandler handler;

    IWXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        this.handler = handler;
        return true;
    }

    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req) || handler == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("wechat_stub", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            sp.edit().putString("openid", openId).apply();
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.openId = openId;
        resp.nickname = "微信用户" + openId.substring(openId.length() - 4);
        handler.onResp(resp);
        return true;
    }
}
