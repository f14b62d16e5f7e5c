/*
 * Edits one union text field and returns it to the caller. The mark extra (1, 2 or 3) selects the
 * title, hint and empty-input toast for the name, announcement or notice. The field is prefilled
 * from the "content" extra. The confirm button returns the trimmed text as "content" with
 * RESULT_OK, which UnionSetInfoActivity turns into an update request.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseListActivity;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

public class UnionSetInfoEditActivity extends BaseListActivity {
	private EditText contentEdit;
	private TextView sureText;
	private int mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View editView = View.inflate(getContext(), R.layout.union_activity_set_edit, null);
		getContentContainer().addView(editView);
		contentEdit = (EditText) findView(editView, R.id.et_union_edit_content);
		sureText = (TextView) findView(editView, R.id.tv_union_edit_sure);
		// A missing mark defaults to 0, which matches no branch, so the title and hint stay unset.
		mark = getIntent().getIntExtra("mark", 0);
		if (1 == mark) {
			getLoadView().getTitleView().setText(R.string.union_name);
			contentEdit.setHint(R.string.union_create_name_input);
		} else if (2 == mark) {
			getLoadView().getTitleView().setText(R.string.union_post);
			contentEdit.setHint(R.string.union_create_post_input);
		} else if (3 == mark) {
			getLoadView().getTitleView().setText(R.string.union_notice);
			contentEdit.setHint(R.string.union_create_notice_input);
		}

		String content = getIntent().getStringExtra("content");
		// Null or empty content becomes "", so setText and setSelection get a valid string and the
		// cursor lands after the text.
		if (TextUtils.isEmpty(content)) {
			content = "";
		}
		contentEdit.setText(content);
		contentEdit.setSelection(content.length());
		sureText.setOnClickListener(v -> {
			final String content1 = contentEdit.getText().toString().trim();
			// Blank input is rejected before any result is set. With an unknown mark no toast is
			// shown, but the screen still stays open.
			if (TextUtils.isEmpty(content1)) {
				if (1 == mark) {
					ToastLoadingManager.getInstance().showToastById(getContext(), R.string.union_create_name_input);
				} else if (2 == mark) {
					ToastLoadingManager.getInstance().showToastById(getContext(), R.string.union_create_post_input);
				} else if (3 == mark) {
					ToastLoadingManager.getInstance().showToastById(getContext(), R.string.union_create_notice_input);
				}
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("content", content1);
			setResult(RESULT_OK, intent);
			finish();
		});
	}
}
