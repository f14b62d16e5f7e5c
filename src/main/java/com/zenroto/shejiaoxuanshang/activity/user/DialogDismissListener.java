/*
 * Click handler that closes the dialog passed at construction; the click does nothing beyond the
 * dismiss.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final UserInfoActivity activity;
    final Dialog dialog;

    DialogDismissListener(UserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
