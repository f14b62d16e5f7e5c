/*
 * Builds the shared task detail screen for subclasses. onCreate runs the onPrepareView hook, sets
 * the title, and then has initViews inflate the common layout, store its views in protected fields
 * and nest the view from createContentView inside it. bindTaskInfo fills those fields from a
 * TaskInfo, sizes parts of the money and time figures with spans, calls the subclass hook
 * bindExtraInfo and wires the avatar and message taps. signUpTask and editTaskState send requests
 * through addRequest behind a loading toast and report code 100 to a ResultCallback. The view
 * fields stay null until initViews has run, so bindTaskInfo belongs after onCreate.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net2.JsonUtil;
import app.net2.TaskApi;
import app.net2.UserRequests;
import app.common.UserSession;
import app.base.BaseLoadActivity;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

/**
 * Base for the task detail screens. It inflates the shared detail layout and puts the subclass
 * view inside infoContentLayout. Subclasses provide createContentView and bindExtraInfo.
 */
public abstract class BaseTaskInfoActivity extends BaseLoadActivity {
    
    
    /**
     * Header, publisher, reward and count views that initViews looks up in the shared layout, kept
     * protected so subclasses can read or change them.
     */
    protected TextView stateView;
    protected TextView mLabelView;
    protected TextView classNameView;
    protected TextView titleView;
    protected ImageView headImage;
    protected TextView nameView;
    protected ImageView msgButton;
    protected TextView amountView;
    protected TextView publishTimeView;
    protected LinearLayout countLayout;
    protected TextView surplusNumView;
    protected TextView finishNumView;
    protected TextView orderTimeView;
    protected TextView checkTimeView;
    /**
     * Container that receives the view returned by createContentView.
     */
    protected LinearLayout infoContentLayout;
    protected View extraView;
    /**
     * Time and review views, also looked up in initViews; bindTaskInfo never touches them, so
     * subclasses fill them.
     */
    protected LinearLayout timeLayout;
    protected TextView endTimeView;
    protected TextView addTimeView;
    protected TextView auditedTimeView;
    protected TextView rejectReasonView;

    /**
     * Called once from initViews, after every shared view is found. The returned view is added to
     * infoContentLayout.
     */
    protected abstract View createContentView();

    /**
     * Called near the end of bindTaskInfo, after the shared views are filled and before the click
     * listeners are set. It takes no arguments, so a subclass keeps whatever task data it needs to
     * fill its own views.
     */
    protected abstract void bindExtraInfo();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPrepareView runs before the title is set and before initViews, so an override acts
        // before any view of this class exists or createContentView is called.
        onPrepareView();
        getTitleBar().getTitleView().setText(R.string.task_info);
        initViews();
    }

    /**
     * Inflates the shared layout without a parent and assigns every lookup before
     * createContentView is called, so a subclass may already use the protected fields there. The
     * shared layout joins the content layout first, and the subclass view goes inside it last.
     */
    private void initViews() {
        View mView = View.inflate(getContext(), R.layout.base_activity_task_info, null);
        timeLayout = findView(mView, R.id.ll_task_info_time);
        endTimeView = findView(mView, R.id.tv_task_info_end_time);
        addTimeView = findView(mView, R.id.tv_task_info_add_time);
        auditedTimeView = findView(mView, R.id.tv_task_info_audited_time);
        rejectReasonView = findView(mView, R.id.tv_task_info_reject_reason);

        titleView = findView(mView, R.id.tv_task_info_title);
        stateView = findView(mView, R.id.tv_task_info_state);
        classNameView = findView(mView, R.id.tv_task_info_class_name);
        mLabelView = findView(mView, R.id.tv_task_info_class_label);

        headImage = findView(mView,R.id.iv_task_info_head);
        nameView = findView(mView,R.id.tv_task_info_name);
        msgButton = findView(mView,R.id.iv_task_info_msg);
        amountView = findView(mView,R.id.tv_task_info_amount);
        publishTimeView = findView(mView,R.id.tv_task_info_time);

        countLayout = findView(mView,R.id.ll_task_info_count);
        surplusNumView = findView(mView,R.id.tv_task_info_surplus_num);
        finishNumView = findView(mView,R.id.tv_task_info_finish_num);
        orderTimeView = findView(mView,R.id.tv_task_info_order_time);
        checkTimeView = findView(mView,R.id.tv_task_info_check_time);

        // Holder for the subclass content
        infoContentLayout = findView(mView,R.id.ll_task_info_content);
        
        getContentLayout().addView(mView);

        infoContentLayout.addView(createContentView());
    }

    /**
     * Empty by default; runs after super.onCreate and before the views are built.
     */
    protected void onPrepareView(){}

    /**
     * Each call sets fresh click listeners that capture this taskInfo, replacing those of an
     * earlier call.
     */
    protected void bindTaskInfo(TaskInfo taskInfo) {

        titleView.setText(taskInfo.getTaskTitle());

        // Always hidden here; bindExtraInfo runs later in this method, so a subclass can show it
        // again there.
        stateView.setVisibility(View.GONE);

        classNameView.setText(taskInfo.getTaskClassName());

        mLabelView.setText(taskInfo.getKeyWordLabel());

        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, taskInfo.getHeadImg(), headImage);

        nameView.setText(taskInfo.getNickName());
        
        // The first span sizes index 0 to 1 at 11dp, which covers only a one-character symbol. The
        // split at the first dot gives the integer part, and from its end to the string end is
        // sized 15dp. For a one-character symbol and "12.50", moneyArr[0] is the symbol plus "12"
        // (length 3), so ".50" gets 15dp and "12" keeps the view's size. With no dot, that span is
        // empty.
        String moneyStr = getString(R.string.money_symbol) + taskInfo.getRewardAmount();
        SpannableString moneySpannable = new SpannableString(moneyStr);
        int valueStartIndex = 1;
        AbsoluteSizeSpan bigSpan11 = new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11));
        moneySpannable.setSpan(bigSpan11, 0, valueStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] moneyArr = moneyStr.split("\\.");
        int length = moneyArr[0].length();
        AbsoluteSizeSpan bigSpan15 = new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15));
        moneySpannable.setSpan(bigSpan15, length, moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountView.setText(moneySpannable);

        publishTimeView.setText(taskInfo.getAddTime() + getString(R.string.publish));

        surplusNumView.setText(taskInfo.getSignUpNum());

        finishNumView.setText(taskInfo.getAlreadySignUpNum());
        
        // Only the appended hour unit is set to 12dp; commentStart marks where the number ends, so
        // the number keeps the view's size.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append(taskInfo.getMarkBillTime());
        int commentStart = ssb1.length();
        ssb1.append(getString(R.string.task_hour));
        ssb1.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(),12)), commentStart, ssb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderTimeView.setText(ssb1);

        // Same layout as the order time, with a day unit after the review time.
        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        ssb2.append(taskInfo.getReviewTime());
        int taskDesStart = ssb2.length();
        ssb2.append(getString(R.string.task_day));
        ssb2.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(),12)), taskDesStart, ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkTimeView.setText(ssb2);

        bindExtraInfo();

        // The avatar opens the publisher's home page with the publisher user id under taUserID.
        headImage.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(),PersonalHomeActivity.class);
            intent.putExtra("taUserID",taskInfo.getUserID());
            startActivity(intent);
        });

        // The message button opens the task's message screen with the task id and the publisher
        // id.
        msgButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), TaskLeavingMessageActivity.class);
            intent.putExtra("taskID",taskInfo.getTaskID());
            intent.putExtra("puserID",taskInfo.getUserID());
            startActivity(intent);
        });
    }

    /**
     * Shows the loading toast, then posts a sign-up for the current user and this task under the
     * request tag taskSignUp. On a response the loader is dismissed and the server message is
     * toasted whatever the code. Only code 100 with a non-null callback passes on the endTime
     * string read from the result JSON. Request failures go to ErrorHandler with their code.
     */
    protected void signUpTask(TaskInfo mTaskInfo, ResultCallback callback) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("taskSignUp", TaskApi.addTaskStage(UserSession.getUserId(getContext()), mTaskInfo.getTaskID(), (call, result) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), result.msg);
            if (100 == result.code) {
                if (callback != null) {
                    String endTime = JsonUtil.optJsonString(result.result, "endTime");
                    callback.onResult(endTime);
                }
            }
        }, (code, e) -> ErrorHandler.handleRequestFailure(getContext(), code)));
    }

    /**
     * Follows the same flow as signUpTask to change a task's stage. On code 100 the callback gets
     * null, because the response body is not read.
     */
    protected void editTaskState(String taskId, String stage, ResultCallback callback) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("editTaskState", UserRequests.editTaskState(UserSession.getUserId(getContext()), taskId, stage,
                (call, result) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getContext(), result.msg);
                    if (result.code == 100 && callback != null) {
                        callback.onResult(null);
                    }
                }, (code, e) -> ErrorHandler.handleRequestFailure(getContext(), code)));
    }
}
