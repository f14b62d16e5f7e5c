/*
 * Runnable that, when run, posts a ThirdLoginEvent to the default EventBus with code 1 and result
 * 1 for success or 2 for failure.
 */
package com.zenvirix.hhsoftlibrarykit.third.a;

import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送支付宝支付结果
 */
class PayResultPoster implements Runnable {
    final AlipayTools alipayTools;
    final boolean success;

    PayResultPoster(AlipayTools alipayTools, boolean success) {
        this.alipayTools = alipayTools;
        this.success = success;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ThirdLoginEvent(1, success ? 1 : 2));
    }
}
