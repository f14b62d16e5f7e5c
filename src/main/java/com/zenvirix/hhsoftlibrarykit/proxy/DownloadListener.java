package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 下载监听器
 */
public interface DownloadListener {

    /**
     * 下载完成
     */
    void onComplete();

    /**
     * 下载进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 下载失败
     *
     * @param error 错误信息
     */
    void onFailure(String error);
}
