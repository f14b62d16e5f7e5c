/*
 * Handles the permission dialog's cancel button. It dismisses the dialog first, then finishes the
 * splash activity it was built with.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ExitDialogClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
