/*
 * A bottom comment bar: it inflates an edit box and a send button into itself and passes the typed
 * text to a registered CommentListener when send is tapped. Both constructors run initViews before
 * bindListeners, because the listeners attach to the views that initViews looks up.
 * CommentTextWatcher and CommentTouchListener, each given this view, handle text changes and
 * touches. The bar does not clear itself after sending; callers use clearInput for that.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

import app.common.ImageCropper;

public class CommentView extends LinearLayout implements View.OnClickListener {
    EditText contentEdit;
    TextView sendView;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    public CommentView(Context context) {
        super(context);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Passing true attaches the layout's root to this LinearLayout, so the findViewById calls
        // below can reach the two child views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment, this, true);
        contentEdit = (EditText) findViewById(R.id.et_comment_bottem_content);
        sendView = (TextView) findViewById(R.id.tv_comment_bottem_send);
    }

    public EditText getContentEditView() {
        return contentEdit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_bottem_send:
                // The keyboard is hidden before the callback runs. The text is passed even when it
                // is empty, and with no listener set a tap only hides the keyboard.
                ImageCropper.hideSoftKeyboard(getContext(), contentEdit);
                if (null != listener) {
                    listener.onSubmit(contentEdit.getText().toString());
                }
                break;
        }
    }

    public void setContentHint(String hint) {
        // A null or empty hint falls back to the default hint string, the same one that clearInput
        // restores.
        if (TextUtils.isEmpty(hint)) {
            contentEdit.setHint(R.string.hint_album_upload);
        } else {
            contentEdit.setHint(hint);
        }
    }

    public void setMomentsCommentViewListener(CommentListener listener) {
        this.listener = listener;
    }

    private CommentListener listener;

    public interface CommentListener {
        public void onSubmit(String content);
    }

    private void bindListeners() {
        sendView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
        contentEdit.setOnTouchListener(new CommentTouchListener(this));
    }

    public void clearInput() {
        contentEdit.setText("");
        contentEdit.setHint(R.string.hint_album_upload);
    }
}
