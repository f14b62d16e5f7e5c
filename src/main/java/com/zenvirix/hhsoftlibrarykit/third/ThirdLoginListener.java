package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 第三方登录相关接口
 */
public interface ThirdLoginListener {
}
