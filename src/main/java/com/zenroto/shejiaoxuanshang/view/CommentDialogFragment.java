/*
 * Shows one shared comment-input dialog whose hint comes from the arguments bundle and whose
 * submitted text goes to a listener. Callers chain getInstance, withArguments and withListener,
 * then call show; onCreateView inflates the views, reads the hint, focuses the input and attaches
 * the submit and tap-to-close handlers. Dismissing hides the keyboard and clears the input. The
 * view references and the listener are dropped when the view and the fragment are destroyed, so
 * each show rebuilds the views and needs its listener set again.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.common.ImageCropper;

import com.zenroto.shejiaoxuanshang.R;

/**
 * 功能：评论对话框
 */
public class CommentDialogFragment extends DialogFragment {

    /**
     * 评论提交监听器接口
     */
    public interface OnCommentSubmitListener {
        void onCommentSubmit(Bundle data);
    }

    /**
     * This is the single object returned by getInstance; dismiss uses it being non-null as its
     * gate for closing.
     */
    private static CommentDialogFragment instance = null;
    /**
     * Package-visible so that CommentSubmitHandler can read it when the send action fires.
     */
    OnCommentSubmitListener listener;

    /**
     * Package-visible because KeyboardDismissClickListener reads its input field.
     */
    CommentView commentView;
    private View bottomTopView;

    /**
     * getArguments must already be set, through withArguments, before the view is created, or the
     * getString call throws; a missing "hint" key leaves the hint null.
     */
    private void initEditText() {
        Bundle bundle = getArguments();
        String hint = bundle.getString("hint");
        setHint(hint);
        commentView.getContentEditView().setFocusable(true);
        commentView.getContentEditView().setFocusableInTouchMode(true);
        commentView.getContentEditView().requestFocus();
    }

    @Override
    public void dismiss() {
        // The view may already be gone after onDestroyView, so the keyboard and input are only
        // touched while it exists.
        if (commentView != null) {
            ImageCropper.hideSoftKeyboard(getContext(), commentView.getContentEditView());
            commentView.clearInput();
        }
        // The close only goes through while the shared instance exists.
        if (instance != null) {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }

    /**
     * The shared instance outlives the screen that showed it, so it lets go of that screen's views
     * and listener; the next show inflates the views again and is handed its own listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commentView = null;
        bottomTopView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These window settings run before the content is returned: no title bar, resizing when
        // the keyboard opens so the input stays visible, and a transparent window behind the
        // layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(getActivity(), R.layout.view_comment_dialog, null);
        bottomTopView = view.findViewById(R.id.view_comment_bottom_top);
        commentView = view.findViewById(R.id.mcv_comment_dialog);
        // The edit text setup needs commentView, so it runs only after the findViewById calls.
        initEditText();
        bindListeners();
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Both show overloads go through the transaction-based one.
        show(manager.beginTransaction(), tag);
    }

    /**
     * Double-checked creation means only the first call constructs the fragment; every later call
     * returns that same object.
     */
    public static CommentDialogFragment getInstance() {
        if (instance == null) {
            synchronized (CommentDialogFragment.class) {
                if (instance == null) {
                    instance = new CommentDialogFragment();
                }
            }
        }
        return instance;
    }

    private void bindListeners() {
        bottomTopView.setOnClickListener(new KeyboardDismissClickListener(this));
        commentView.setMomentsCommentViewListener(new CommentSubmitHandler(this));
    }

    /**
     * The arguments are stored on the shared instance; when this object came from getInstance,
     * that is the same fragment.
     */
    public CommentDialogFragment withArguments(Bundle args) {
        if (instance != null) {
            instance.setArguments(args);
        }
        return this;
    }

    public CommentDialogFragment withListener(OnCommentSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Before onCreateView has run there is no view, and the hint is then skipped.
     */
    private void setHint(String hint) {
        if (commentView != null) {
            commentView.setContentHint(hint);
        }
    }
}
