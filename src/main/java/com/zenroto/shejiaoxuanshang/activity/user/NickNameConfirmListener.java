/*
 * Confirm handler for the nickname dialog. It trims the typed text and rejects an empty result
 * with a toast. Otherwise it passes the text to UserInfoActivity.updateUserInfo with type code "2"
 * and closes the dialog.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

class NickNameConfirmListener implements View.OnClickListener {
    final UserInfoActivity activity;
    final EditText input;
    final Dialog dialog;

    NickNameConfirmListener(UserInfoActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String nickName = input.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastLoadingManager.getInstance().showToastById(activity.getContext(), R.string.input_user_info_nick_name);
            // Returning here leaves the dialog open; whitespace-only input counts as empty after
            // the trim.
            return;
        }
        this.activity.updateUserInfo("2", nickName);
        dialog.dismiss();
    }
}
