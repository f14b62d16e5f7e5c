/*
 * Renders a task's stages as a vertical list of inflated rows, one per stage, with thin inset
 * dividers between rows. Each row shows the stage name, description, a styled reward price, the
 * submission time and a colored state badge. showTaskStages stores the task before building any
 * row, because createStageView reads it through isOwnTask to hide the badge when the signed-in
 * user owns the task. Tapping a row opens the stage's step detail screen, and asks for a result
 * when the host is TaskInfoActivity.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskStageStepInfoActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStageInfo;

import java.util.List;

public class TaskStageView extends LinearLayout {

    /**
     * Set only by showTaskStages. isOwnTask dereferences it, so rows must not be built before
     * showTaskStages has stored a task.
     */
    private TaskInfo taskInfo;

    public TaskStageView(Context context) {
        this(context, null);
    }

    public TaskStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * True when the session's user id equals the task owner's id. Both ids are compared as
     * strings.
     */
    private boolean isOwnTask() {
        return UserSession.getUserId(getContext()).equals(this.taskInfo.getUserID());
    }

    /**
     * A 1dp-high TextView painted with the background color acts as the separator. Its 15dp left
     * and right margins keep it from spanning the full width.
     */
    private View createDivider() {
        TextView divider = new TextView(getContext());
        divider.setHeight(DensityUtils.dip2px(getContext(), 1));
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int padding = DensityUtils.dip2px(getContext(), 15);
        params.setMargins(padding, 0, padding, 0);
        divider.setLayoutParams(params);
        return divider;
    }

    private View createStageView(TaskStageInfo aStage) {
        View stageView = View.inflate(getContext(), R.layout.task_item_stage_list, null);
        TextView tvName = stageView.findViewById(R.id.tv_task_stage_name);
        TextView tvPrice = stageView.findViewById(R.id.tv_task_stage_price);
        TextView tvDesc = stageView.findViewById(R.id.tv_task_stage_desc);
        LinearLayout llStatus = stageView.findViewById(R.id.ll_task_stage_state);
        TextView tvState = stageView.findViewById(R.id.tv_task_stage_state);
        TextView tvTime = stageView.findViewById(R.id.tv_task_stage_time);
        tvName.setText(aStage.getStageName());
        tvDesc.setText(aStage.getStageDesc());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getContext().getString(R.string.rmb_unit));
        sb.append(aStage.getRewardAmount());
        String format = sb.toString();

        // Without a decimal point, pointIndex becomes the text length, so the 15sp span below
        // covers nothing. For amount "12.50" the 15sp span covers ".50". For amount "30" no larger
        // part exists.
        int pointIndex = format.indexOf(".");
        if (-1 == pointIndex) {
            pointIndex = format.length();
        }
        // Treats exactly the first character as the currency unit and shrinks it to 11sp. The bold
        // span therefore starts at index 1, so the unit is never bolded.
        sb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15)), pointIndex, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 1, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPrice.setText(sb);
        // Owners of the task see no state badge on any stage.
        llStatus.setVisibility(isOwnTask() ? View.GONE : View.VISIBLE);
        // Inside TaskInfoActivity the step screen starts for a result with request code 10, so
        // that activity gets a callback. Any other context starts the screen without expecting a
        // result.
        stageView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), TaskStageStepInfoActivity.class);
            intent.putExtra("model", aStage);
            if (getContext() instanceof TaskInfoActivity) {
                ((TaskInfoActivity)getContext()).startActivityForResult(intent, 10);
            } else {
                getContext().startActivity(intent);
            }
        });
        // Only states 2, 3 and 4 show the add time with the submitted-format text. Every other
        // state, including unknown ones, hides the time line.
        switch (aStage.getTaskStageState()) {
            case "2":
            case "3":
            case "4":
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
                tvTime.setText(String.format(getContext().getString(R.string.task_time_submit_yes_format), aStage.getAddTime()));
                break;
            case "1":
            case "0":
            case "5":
            default:
                tvTime.setVisibility(View.GONE);
                break;
        }
        // Maps state to badge: 0 and 1 use the to-be-completed text with a yellow background and a
        // right arrow. 2 uses yellow without an arrow, and 3, 4 and 5 use gray. Each branch sets
        // the drawables and padding explicitly. An unlisted state leaves the inflated defaults.
        if ("1".equals(aStage.getTaskStageState()) || "0".equals(aStage.getTaskStageState())) {
            tvState.setText(R.string.task_state_to_be_completed);
            llStatus.setBackgroundResource(R.drawable.shape_bg_yellow_90);
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.task_arrow_right, 0);
            tvState.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 10));
        } else if ("2".equals(aStage.getTaskStageState())) {
            tvState.setText(R.string.auth_exmine);
            llStatus.setBackgroundResource(R.drawable.shape_bg_yellow_90);
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvState.setCompoundDrawablePadding(0);
        } else if ("3".equals(aStage.getTaskStageState())) {
            tvState.setText(R.string.order_state_passed);
            llStatus.setBackgroundResource(R.drawable.shape_bg_gray_90);
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvState.setCompoundDrawablePadding(0);
        } else if ("4".equals(aStage.getTaskStageState())) {
            tvState.setText(R.string.union_check_refuse_yes);
            llStatus.setBackgroundResource(R.drawable.shape_bg_gray_90);
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvState.setCompoundDrawablePadding(0);
        } else if ("5".equals(aStage.getTaskStageState())) {
            tvState.setText(R.string.order_state_no_submit_over_time);
            llStatus.setBackgroundResource(R.drawable.shape_bg_gray_90);
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvState.setCompoundDrawablePadding(0);
        }
        return stageView;
    }

    /**
     * Clears existing children first, so repeated calls replace rows instead of stacking them. A
     * divider is added after every stage except the last: three stages give five children, one
     * stage gives one, an empty list gives none.
     */
    public void showTaskStages(TaskInfo aTaskInfo) {
        this.taskInfo = aTaskInfo;
        removeAllViews();
        List<TaskStageInfo> stageList = aTaskInfo.getTaskStageList();
        for (int i = 0; i < stageList.size(); i++) {
            TaskStageInfo stage = stageList.get(i);
            addView(createStageView(stage));
            if (i != stageList.size() - 1) {
                addView(createDivider());
            }
        }
    }
}
