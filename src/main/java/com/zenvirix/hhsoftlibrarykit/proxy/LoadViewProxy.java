package com.zenvirix.hhsoftlibrarykit.proxy;

import android.view.View;

import com.zenvirix.hhsoftlibrarykit.model.BackgroundStyle;

/**
 * 加载View代理类
 */
public interface LoadViewProxy {
    /**
     * 显示加载View
     *
     * @param style 样式
     */
    void showLoadView(BackgroundStyle style);

    /**
     * 显示加载View
     *
     * @param loadStatus 状态
     */
    void showLoadStatus(HHSoftLoadStatus loadStatus);

    /**
     * 显示加载View
     *
     * @param loadStatus 状态
     * @param retryText  自定义重试文字
     */
    void showLoadStatus(HHSoftLoadStatus loadStatus, String retryText);

    /**
     * 显示加载View
     *
     * @param loadStatus 状态
     * @param retryClick 自定义重试事件
     */
    void showLoadStatus(HHSoftLoadStatus loadStatus, View.OnClickListener retryClick);
}
