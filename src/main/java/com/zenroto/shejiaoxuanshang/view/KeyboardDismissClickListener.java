/*
 * When the area above the comment box is tapped, this hides the keyboard and closes the comment
 * dialog.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.view.View;

import app.common.ImageCropper;

/**
 * 功能：键盘隐藏点击监听器
 */
class KeyboardDismissClickListener implements View.OnClickListener {

    final CommentDialogFragment dialog;

    KeyboardDismissClickListener(CommentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImageCropper.hideSoftKeyboard(dialog.getContext(), dialog.commentView.getContentEditView());
        dialog.dismiss();
    }
}
