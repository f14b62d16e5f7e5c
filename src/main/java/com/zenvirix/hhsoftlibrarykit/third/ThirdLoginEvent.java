/*
 * Event object carrying one of two outcomes. A payment outcome sets code and result;
 * PayResultPoster posts code 1 with result 1 or 2. A login outcome sets loginType and userInfo.
 * The constructor used decides which fields are filled, and the rest stay 0 or null.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import com.zenvirix.hhsoftlibrarykit.third.b.ThirdUserInfo;

/**
 * 第三方结果事件
 */
public class ThirdLoginEvent {
    private int code;//1支付结果
    private int result;//支付宝:1成功,2失败
    private HHSoftThirdTools.ThirdLoginType loginType;//登录结果
    private ThirdUserInfo userInfo;

    public ThirdLoginEvent(int code, int result) {
        this.code = code;
        this.result = result;
    }

    /**
     * 第三方登录结果
     */
    public ThirdLoginEvent(HHSoftThirdTools.ThirdLoginType loginType, ThirdUserInfo userInfo) {
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    public int getResult() {
        return result;
    }

    public HHSoftThirdTools.ThirdLoginType getLoginType() {
        return loginType;
    }

    public ThirdUserInfo getUserInfo() {
        return userInfo;
    }

}
