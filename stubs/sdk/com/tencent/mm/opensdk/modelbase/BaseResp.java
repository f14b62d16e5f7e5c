/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseResp: WeChat's answer to
 * a request, handed to IWXAPIEventHandler.onResp; openId is the signed-in user's open id.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public String openId;
}
