package com.zenvirix.hhsoftlibrarykit.model;

/**
 * 导航栏样式
 */
public class NavigationBarStyle {
    /** 背景颜色 */
    public String backgroundColor = "#FFFFFF";
    /** 导航栏高度(dp) */
    public float height = 50;
    /** 返回图标 */
    public int backIconResId;
    /** 标题文字大小(sp) */
    public float titleTextSize = 18;
    /** 标题文字颜色 */
    public String titleTextColor = "#323232";
    /** 右按钮文字大小(sp) */
    public float rightTextSize = 14;
    /** 右按钮文字颜色 */
    public String rightTextColor = "#323232";
    /** 底部分隔线颜色 */
    public String dividerColor = "#F7F7F7";
    /** 底部分隔线高度(dp) */
    public float dividerHeight = 1;
}
