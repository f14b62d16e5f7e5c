package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 加载状态
 */
public enum HHSoftLoadStatus {
    /** 加载中 */
    LOADING,
    /** 加载成功 */
    SUCCESS,
    /** 加载失败 */
    FAILED,
    /** 暂无数据 */
    NODATA
}
