/*
 * Confirmation screen shown after signing up for a task, built from the TaskInfo passed in the
 * "model" extra. onCreate must set taskInfo before initViews and bindData, because the button
 * listener and every text field read from it. bindData fills in the class, label, title and
 * deadline, colours the sign-up limit and sizes the parts of the reward amount with spans. The
 * look button opens the task's detail page.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.base.BaseListActivity;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

/**
 * 报名成功
 */
public class TaskSignUpSuccessActivity extends BaseListActivity {
    private TaskInfo taskInfo;
    private TextView timeView, lookView, classNameView, classLabelView, titleView, numView, priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.task_sign_up_su_title);
        taskInfo = (TaskInfo) getIntent().getSerializableExtra("model");
        initViews();
        bindData();
    }

    private void bindData() {
        classNameView.setText(taskInfo.getTaskClassName());
        classLabelView.setText(taskInfo.getKeyWordLabel());
        titleView.setText(taskInfo.getTaskTitle());
        timeView.setText(String.format(getString(R.string.order_deadline_time_format), taskInfo.getEndTime()));
        SpannableStringBuilder span = new SpannableStringBuilder();
        // The already-signed count comes first, followed by two spaces, and then the styled limit
        // string is appended.
        span.append(String.format(getContext().getString(R.string.task_already_num), taskInfo.getAlreadySignUpNum())).append("  ");
        String str = String.format(getContext().getString(R.string.task_sign_num), taskInfo.getSignUpNum());
        SpannableString spanStr = new SpannableString(str);
        // Colours the characters from index 2 for the length of the sign-up number, so the format
        // string must put exactly two characters before the number; for example, "30" colours the
        // characters at indexes 2 and 3.
        spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 2, 2 + taskInfo.getSignUpNum().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append(spanStr);
        numView.setText(span);

        str = getString(R.string.money_symbol) + taskInfo.getRewardAmount();
        spanStr = new SpannableString(str);
        // The first character, the currency symbol, is drawn at 11dp.
        spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] numbers = str.split("\\.");
        // Text from the end of the part before the first dot to the end of the string is drawn at
        // 15dp. If str is a one-character symbol plus "12.50", numbers[0] is 3 characters long, so
        // ".50" is resized and the integer digits keep the view's own size. With no dot,
        // numbers[0] is the whole string and the span is empty.
        spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15.0F)), numbers[0].length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(spanStr);
    }

    private void initViews() {
        View contentView = View.inflate(getContext(), R.layout.task_activity_sign_up_success, null);
        timeView = (TextView) findView(contentView, R.id.tv_task_sign_up_su_time);
        lookView = (TextView) findView(contentView, R.id.tv_task_sign_up_su_look);
        classNameView = (TextView) findView(contentView, R.id.tv_task_class_name);
        classLabelView = (TextView) findView(contentView, R.id.tv_task_class_label);
        titleView = (TextView) findView(contentView, R.id.tv_task_title);
        numView = (TextView) findView(contentView, R.id.tv_task_num);
        priceView = (TextView) findView(contentView, R.id.tv_task_price);
        getContentContainer().addView(contentView);
        // Opens the task detail page with the same two extras that the search results pass.
        lookView.setOnClickListener((view) -> {
            Intent intent = new Intent(getContext(), TaskInfoActivity.class);
            intent.putExtra("taskID", taskInfo.getTaskID());
            intent.putExtra("isStage", taskInfo.getIsStage());
            startActivity(intent);
        });
    }
}
