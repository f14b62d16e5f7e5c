/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseResp: WeChat's answer to
 * a request, handed to IWXAPIEventHandler.onResp; errCode is ErrCode.ERR_OK when the user went
 * through with it, openId is the signed-in user's open id.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String openId;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
