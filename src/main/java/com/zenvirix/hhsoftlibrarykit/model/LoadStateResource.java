/*
 * Fixed pair of a drawable resource id and a message for one loading state. Both are set in the
 * constructor and have no setters.
 */
package com.zenvirix.hhsoftlibrarykit.model;

/**
 * 加载状态对应的图标与消息
 */
public class LoadStateResource {
    /** 图标资源id */
    private int drawableResId;
    /** 消息 */
    private String message;

    public LoadStateResource(int drawableResId, String message) {
        this.drawableResId = drawableResId;
        this.message = message;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getMessage() {
        return message;
    }
}
