/*
 * Watches the comment input and switches the send button's text colour depending on whether the
 * field has any text, grey when it is empty and the main colour otherwise.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenroto.shejiaoxuanshang.R;

/**
 * 功能：评论文本监听器
 */
class CommentTextWatcher implements TextWatcher {

    final CommentView commentView;

    CommentTextWatcher(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check runs after every edit, so deleting the last character turns the button grey
        // again; both branches keep a white background and differ only in text colour.
        if (TextUtils.isEmpty(s)) {
            commentView.sendView.setTextColor(commentView.getResources().getColor(R.color.text_gray_hint));
            commentView.sendView.setBackgroundResource(R.color.white);
        } else {
            commentView.sendView.setTextColor(commentView.getResources().getColor(R.color.main_base_color));
            commentView.sendView.setBackgroundResource(R.color.white);
        }
    }
}
