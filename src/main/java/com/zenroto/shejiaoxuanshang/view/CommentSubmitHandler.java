/*
 * Checks the text sent from the comment view: empty text shows a toast, and other text is wrapped
 * in a Bundle under "content" and handed to the dialog's submit listener.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

/**
 * 功能：评论提交处理器
 */
class CommentSubmitHandler implements CommentView.CommentListener {

    final CommentDialogFragment dialog;

    CommentSubmitHandler(CommentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubmit(String content) {
        // Both null and an empty string stop here, and the listener is not called.
        if (TextUtils.isEmpty(content)) {
            ToastLoadingManager.getInstance().showToastById(dialog.getContext(), R.string.comment_empty);
            return;
        }
        // The listener is cleared in onDestroy, so a send after that point is dropped quietly.
        if (dialog.listener != null) {
            Bundle data = new Bundle();
            data.putString("content", content);
            dialog.listener.onCommentSubmit(data);
        }
    }
}
