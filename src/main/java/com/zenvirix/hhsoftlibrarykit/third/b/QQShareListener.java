/*
 * Forwards the outcome of a QQ share to the default EventBus as a ThirdShareEvent. The first
 * argument is 2, and the second is 1 on completion, 2 on error and 3 on cancel. The response
 * object and error detail are not passed on.
 */
package com.zenvirix.hhsoftlibrarykit.third.b;

import com.zenvirix.hhsoftlibrarykit.third.ThirdShareEvent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ分享监听
 */
class QQShareListener implements IUiListener {
    final QQTools qqTools;

    QQShareListener(QQTools qqTools) {
        this.qqTools = qqTools;
    }

    @Override
    public void onComplete(Object o) {
        EventBus.getDefault().post(new ThirdShareEvent( 2,1));
    }

    @Override
    public void onError(UiError uiError) {
        EventBus.getDefault().post(new ThirdShareEvent( 2,2));
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new ThirdShareEvent( 2,3));
    }
}
