/*
 * Mutable holder for the seven WeChat payment fields that WeChatTools.pay copies one-to-one into a
 * PayReq; no field is checked here.
 */
package com.zenvirix.hhsoftlibrarykit.third.pay;

/**
 * 微信支付参数（对应微信 PayReq）
 */
public class WechatPayInfo {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a string and put into PayReq.timeStamp as given.
     */
    private String timestamp;
    /**
     * Goes into PayReq.packageValue unchanged.
     */
    private String packageValue;
    /**
     * The signature is passed through as supplied; nothing here computes it.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
