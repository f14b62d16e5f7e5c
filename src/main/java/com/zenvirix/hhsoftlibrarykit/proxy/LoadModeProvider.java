package com.zenvirix.hhsoftlibrarykit.proxy;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;

/**
 * 加载方式提供器
 */
public interface LoadModeProvider {
    /**
     * 获取加载方式
     *
     * @return 加载方式
     */
    HHSoftLoadViewManager.LoadMode getLoadMode();
}
