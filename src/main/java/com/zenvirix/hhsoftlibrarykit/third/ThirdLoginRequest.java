/*
 * Pairs a login type with the listener for that login. Both are set once in the constructor, and
 * no setters exist.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 第三登陆请求
 */
public class ThirdLoginRequest {
    private ThirdLoginListener listener;
    private HHSoftThirdTools.ThirdLoginType loginType;

    public ThirdLoginRequest(HHSoftThirdTools.ThirdLoginType loginType, ThirdLoginListener listener) {
        this.loginType = loginType;
        this.listener = listener;
    }

    public ThirdLoginListener getListener() {
        return listener;
    }

    public HHSoftThirdTools.ThirdLoginType getLoginType() {
        return loginType;
    }
}
