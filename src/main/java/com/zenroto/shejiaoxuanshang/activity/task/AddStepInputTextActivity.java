/*
 * Lets the user enter or edit one text task step, either a web address (type "0") or copied
 * material (any other type), and hands it back to the caller. The intent's "type" extra chooses
 * the title, the hints and the validation. An optional "stepInfo" extra prefills both fields. On
 * submit the step is validated and filled in, then returned under "stepInfo" with RESULT_OK, and
 * the activity finishes.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseListActivity;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;

/**
 * 添加步骤，输入网址，输入复制资料
 */

public class AddStepInputTextActivity extends BaseListActivity {
    /**
     * 步骤信息
     */
    private TaskStepInfo stepInfo;
    /**
     * 步骤类型
     */
    private String type;
    private EditText titleEdit, contentEdit;
    private TextView addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view work because titles, hints and validation all branch on it; a
        // missing extra fails the "0" check and is handled as copied material.
        type = getIntent().getStringExtra("type");
        stepInfo = (TaskStepInfo) getIntent().getSerializableExtra("stepInfo");
        if ("0".equals(type)) {
            getLoadView().getTitleView().setText(R.string.input_web);
        } else {
            getLoadView().getTitleView().setText(R.string.copy_data);
        }
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.activity_add_step_input_text, null);
        titleEdit = (EditText) contentView.findViewById(R.id.et_add_step_text_title);
        contentEdit = (EditText) contentView.findViewById(R.id.et_add_step_text_content);
        addButton = (TextView) contentView.findViewById(R.id.tv_add_step_text_add);
        getContentContainer().addView(contentView);

        // Edit mode puts the existing content and explanation into the fields and places the
        // cursor at the end of each. setSelection is called on the getter's length, so both values
        // must be non-null strings. Hints are set only when creating a new step.
        if (stepInfo != null) {
            titleEdit.setText(stepInfo.getTaskStepContent());
            titleEdit.setSelection(stepInfo.getTaskStepContent().length());
            contentEdit.setText(stepInfo.getStepExplain());
            contentEdit.setSelection(stepInfo.getStepExplain().length());
        } else {
            if ("0".equals(type)) {// 输入网址
                titleEdit.setHint(R.string.hint_input_web_title);
                contentEdit.setHint(R.string.hint_input_web_content);
            } else {
                titleEdit.setHint(R.string.hint_input_copy_data_title);
                contentEdit.setHint(R.string.hint_input_copy_data_content);
            }
        }

        addButton.setOnClickListener((v) -> submit());
    }

    /**
     * 提交数据
     */
    private void submit() {
        // The title field holds the step content itself: the URL for a web step or the copied text
        // otherwise.
        String content = titleEdit.getText().toString().trim();
        if ("0".equals(type)) {// 网址
            if (TextUtils.isEmpty(content)) {
                ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.hint_input_web));
                return;
            } else if (!content.startsWith("http://") && !content.startsWith("https://")) {
                ToastLoadingManager.getInstance().showToast(getContext(),
                        getString(R.string.hint_web_format_wrong));
                return;
            }
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.hint_input_data));
                return;
            }
        }
        // The explanation is required for both kinds and is checked only after the content passes.
        String stepExplain = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(stepExplain)) {
            ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.hint_input_step_explain));
            return;
        }
        // A new step starts with ID "0". The type set here is always overwritten just below.
        if (stepInfo == null) {
            stepInfo = new TaskStepInfo();
            stepInfo.setTaskStepID("0");
            stepInfo.setTaskStepType("0");
        }
        stepInfo.setStepExplain(stepExplain);
        stepInfo.setTaskStepContent(content);
        // Stored step type codes: "1" for a web address, "4" for copied material. This applies to
        // both new and edited steps.
        if ("0".equals(type)) {
            stepInfo.setTaskStepType("1");
        } else {
            stepInfo.setTaskStepType("4");
        }
        // The caller reads the edited step from the "stepInfo" extra of this result.
        Intent intent = new Intent();
        intent.putExtra("stepInfo", stepInfo);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
