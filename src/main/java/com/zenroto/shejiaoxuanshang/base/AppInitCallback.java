/*
 * Receives the Tencent X5 (QbSdk) pre-initialization callbacks. It only logs the flag passed to
 * onViewInitFinished and ignores the end of core init.
 */
package com.zenroto.shejiaoxuanshang.base;

import com.zenvirix.hhsoftlibrarykit.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

class AppInitCallback implements QbSdk.PreInitCallback {
    final HuahanApplication app;

    AppInitCallback(HuahanApplication huahanApplication) {
        this.app = huahanApplication;
    }

    @Override
    public void onViewInitFinished(boolean arg0) {
        LogUtils.logInfo("app", " onViewInitFinished is " + arg0);
    }

    @Override
    public void onCoreInitFinished() {
    }
}
