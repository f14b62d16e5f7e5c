/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (wechat-sdk-android):
 * the common type of the requests handed to IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
