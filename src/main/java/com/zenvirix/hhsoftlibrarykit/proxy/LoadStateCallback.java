package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 加载状态回调
 */
public interface LoadStateCallback {
    /**
     * 开始
     */
    void onStart();

    /**
     * 进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFailure();

    /**
     * 取消
     */
    void onCancel();
}
