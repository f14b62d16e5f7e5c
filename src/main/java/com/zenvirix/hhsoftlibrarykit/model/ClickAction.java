/*
 * Pairs a click listener with a flag saying whether only the loading icon, rather than the whole
 * loading view, should react to clicks. Both values are set in the constructor and can be replaced
 * later. The class only holds them and applies neither.
 */
package com.zenvirix.hhsoftlibrarykit.model;

import android.view.View;

/**
 * 加载视图点击事件
 */
public class ClickAction {
    /** 点击监听 */
    private View.OnClickListener clickListener;
    /** 是否只有加载图标可以点击 */
    private boolean onlyLoadingImageClick;

    public ClickAction(View.OnClickListener clickListener, boolean onlyLoadingImageClick) {
        this.clickListener = clickListener;
        this.onlyLoadingImageClick = onlyLoadingImageClick;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isOnlyLoadingImageClick() {
        return onlyLoadingImageClick;
    }

    public void setOnlyLoadingImageClick(boolean onlyLoadingImageClick) {
        this.onlyLoadingImageClick = onlyLoadingImageClick;
    }
}
