/*
 * Callback interface with two no-argument hooks, onStart and onFinish, for an action.
 */
package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 动作回调
 */
public interface ActionCallback {
    void onStart();

    void onFinish();
}
