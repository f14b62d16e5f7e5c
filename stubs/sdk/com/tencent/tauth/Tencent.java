/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (com.tencent.tauth:qqopensdk is not
 * served and QQ sign-in needs the QQ app). Login answers at once with a local identity: an open
 * id made and kept on this device and a fresh access token. Sharing answers cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {

    private final Context context;
    private final QQToken qqToken;

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
        this.qqToken = new QQToken();
    }

    /**
     * The appId is ignored and a new instance is made on each call, whereas the SDK keeps the app
     * id for its requests.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences sp = context.getSharedPreferences("qq_stub", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = newId();
            sp.edit().putString("openid", openId).apply();
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", newId());
            // The expiry is fixed at 7776000 seconds (90 days) in this stub, whereas a real login
            // carries whatever QQ's servers grant.
            response.put("expires_in", "7776000");
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**
     * 登录结果已在 login 中直接返回，没有待处理的界面结果
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }
}
