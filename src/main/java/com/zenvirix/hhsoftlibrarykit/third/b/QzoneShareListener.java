/*
 * Reports the result of a Qzone share on the default EventBus as a ThirdShareEvent with first
 * argument 2. The second argument is 1 for completion, 2 for error and 3 for cancel, the same
 * numbers QQShareListener posts.
 */
package com.zenvirix.hhsoftlibrarykit.third.b;

import com.zenvirix.hhsoftlibrarykit.third.ThirdShareEvent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ空间分享监听
 */
class QzoneShareListener implements IUiListener {
    final QQTools qqTools;

    QzoneShareListener(QQTools qqTools) {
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
