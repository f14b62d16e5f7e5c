/*
 * Runs after the share screen's QR bitmap has been generated and reads the bitmap the generator
 * stored on the activity; it is posted through runOnUiThread because it updates views.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenroto.shejiaoxuanshang.R;

class QrCodeDisplayTask implements Runnable {
    final QrCodeGenerateTask task;

    QrCodeDisplayTask(QrCodeGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null bitmap means encoding failed, so the load view shows the failure text; otherwise
        // the image is set, user info is loaded and the load view is marked successful.
        if (task.activity.qrBitmap == null) {
            task.activity.getLoadViewManager().showStatusWithText(HHSoftLoadStatus.FAILED, task.activity.getString(R.string.create_code_failed));
        } else {
            task.activity.qrCodeImage.setImageBitmap(task.activity.qrBitmap);
            task.activity.loadUserInfo();
            task.activity.getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
        }
    }
}
