/*
 * On the first touch of a gesture, opens the soft keyboard for the comment input.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.view.MotionEvent;
import android.view.View;

import app.common.ImageCropper;

/**
 * 功能：评论触摸监听器
 */
class CommentTouchListener implements View.OnTouchListener {

    final CommentView commentView;

    CommentTouchListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ImageCropper.showKeyboard(commentView.getContext(), commentView.contentEdit);
        }
        // Returning false leaves the event unconsumed, so the touched view still gets it for focus
        // and cursor handling.
        return false;
    }
}
