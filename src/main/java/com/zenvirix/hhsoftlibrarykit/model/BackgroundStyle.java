package com.zenvirix.hhsoftlibrarykit.model;

/**
 * 加载视图背景样式
 */
public class BackgroundStyle {
    /** 背景颜色 */
    public String backgroundColor = "#FFFFFF";
}
