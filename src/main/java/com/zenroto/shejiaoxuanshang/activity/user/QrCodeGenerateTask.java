/*
 * Encodes the share activity's user QR URL into a square bitmap and stores it on the activity,
 * then hands display to QrCodeDisplayTask via runOnUiThread, so run() may execute on any thread.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import app.kit.code.qr.encode.QrCodeEncoder;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;

class QrCodeGenerateTask implements Runnable {
    final UserShareActivity activity;

    QrCodeGenerateTask(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String qrUrl = activity.userInfo.getQrUrl();
        try {
            // 180dp is converted to pixels so the code has the same physical size at every screen
            // density.
            int size = DensityUtils.dip2px(activity.getContext(), 180.0F);
            activity.qrBitmap = QrCodeEncoder.encode(qrUrl, size);
        } catch (Exception e) {
            e.printStackTrace();
            // Any encoding error leaves qrBitmap null, which the display task treats as failure.
            activity.qrBitmap = null;
        }
        activity.runOnUiThread(new QrCodeDisplayTask(this));
    }
}
