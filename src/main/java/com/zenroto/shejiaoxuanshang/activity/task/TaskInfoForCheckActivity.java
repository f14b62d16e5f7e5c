/*
 * Shows a submitted task stage to a reviewer and lets them pass or reject it. onCreate shows the
 * loading state. onRetry fetches the stage from TaskApi using the intent's puserID, taskID and
 * userTaskStageID, then maps the response code to a load status. bindExtraInfo fills in the step
 * list, the order-state label and the review times. Only a stage in review state "2" gets a bottom
 * bar whose buttons call submitCheck, and a successful review closes the screen with RESULT_OK.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.TaskApi;
import app.net2.UserRequests;
import app.popup2.TaskApplyNoPassPopup;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.view.TaskStepView;

/**
 * 审核界面任务详情
 */

public class TaskInfoForCheckActivity extends BaseTaskInfoActivity {
    private TextView stepHintText;
    private TaskStepView taskStepView;
    /**
     * 任务详情
     */
    private TaskInfo taskInfo;
    /**
     * 审核不通过
     */
    private TextView rejectButton;
    /**
     * 审核通过
     */
    private TextView passButton;
    private TaskApplyNoPassPopup rejectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts in the loading state; the data arrives later through onRetry's request.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(getContext(), R.layout.activity_task_info, null);
        stepHintText = (TextView) findView(contentView, R.id.tv_task_step_hint);
        taskStepView = (TaskStepView) findView(contentView, R.id.view_step);
        return contentView;
    }

    @Override
    protected void onPrepareView() {
        super.onPrepareView();
    }

    @Override
    protected void onRetry() {
        // All three IDs come from the intent.
        final String puserID = getIntent().getStringExtra("puserID");
        final String taskID = getIntent().getStringExtra("taskID");
        final String userTaskStageID = getIntent().getStringExtra("userTaskStageID");
        addRequest("taskInfo", TaskApi.getUserTaskStepInfo(puserID,
                taskID, userTaskStageID, (taskTag, responseObject) -> {
                    int code = responseObject.code;
                    // Code 100 binds the data and shows the content, 101 shows the no-data state,
                    // and any other code or a request failure shows the failed state.
                    if (100 == code) {// 成功
                        taskInfo = (TaskInfo) responseObject.object;
                        // The stage ID is copied onto the TaskInfo because submitCheck sends it
                        // back to the server.
                        taskInfo.setUserTaskStageID(userTaskStageID);
                        bindTaskInfo(taskInfo);
                        getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {// 没有数据
                        getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    } else {// 数据获取失败
                        getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }
                }, (taskTag, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void bindExtraInfo() {
        // With a stage name the header reads "<step label>(<stage name>)"; an empty name shows the
        // label alone.
        if (TextUtils.isEmpty(taskInfo.getStageName())) {
            stepHintText.setText(R.string.duty_step);
        } else {
            stepHintText.setText(getString(R.string.duty_step) + "(" + taskInfo.getStageName() + ")");
        }
        // The step click callback is empty, so tapping a step does nothing on this screen.
        taskStepView.loadSteps(false, taskInfo.getTaskStepList(), position -> {
        });
        // The order-state label is always shown and the count area hidden. States "0" to "6" each
        // map to a label; an unknown state leaves the label text as it was.
        stateView.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.GONE);
        switch (taskInfo.getOrderState()) {
            case "0":
                stateView.setText(R.string.order_state_no_sign);
                break;
            case "1":
                stateView.setText(R.string.order_state_no_submit);
                break;
            case "2":
                stateView.setText(R.string.order_state_check_ing);
                break;
            case "3":
                stateView.setText(R.string.order_state_passed);
                break;
            case "4":
                stateView.setText(R.string.order_state_refuse_yes);
                break;
            case "5":
                stateView.setText(R.string.order_state_no_submit_over_time);
                break;
            case "6":// 用户取消
                stateView.setText(R.string.order_state_cancel_yes);
                break;
            default:
                break;
        }

        // Every time row is hidden first so that a rebind cannot leave rows from an earlier state
        // visible. State "2" then shows the submit time. "3" adds the review time in the success
        // format. "4" adds it in the audited format, plus the refuse reason when that is
        // non-empty.
        timeLayout.setVisibility(View.GONE);
        endTimeView.setVisibility(View.GONE);
        addTimeView.setVisibility(View.GONE);
        auditedTimeView.setVisibility(View.GONE);
        rejectReasonView.setVisibility(View.GONE);
        switch (taskInfo.getStageReviewState()) {
            case "2":
                timeLayout.setVisibility(View.VISIBLE);
                addTimeView.setVisibility(View.VISIBLE);
                addTimeView.setText(String.format(getString(R.string.
                        task_time_submit_yes_format), taskInfo.getSubmitTime()));
                break;
            case "3":
                timeLayout.setVisibility(View.VISIBLE);
                addTimeView.setVisibility(View.VISIBLE);
                addTimeView.setText(String.format(getString(R.string.
                        task_time_submit_yes_format), taskInfo.getSubmitTime()));
                auditedTimeView.setVisibility(View.VISIBLE);
                auditedTimeView.setText(String.format(getString(R.string.task_time_audit_su_format),
                        taskInfo.getReviewTimeSecond()));
                break;
            case "4":
                timeLayout.setVisibility(View.VISIBLE);
                addTimeView.setVisibility(View.VISIBLE);
                addTimeView.setText(String.format(getString(R.string.
                        task_time_submit_yes_format), taskInfo.getSubmitTime()));
                auditedTimeView.setVisibility(View.VISIBLE);
                auditedTimeView.setText(String.format(getString(R.string.task_time_audited_format),
                        taskInfo.getReviewTimeSecond()));
                if (!TextUtils.isEmpty(taskInfo.getRefuseReason())) {
                    rejectReasonView.setVisibility(View.VISIBLE);
                    rejectReasonView.setText(String.format(getString(R.string.task_time_reject_reason_format),
                            taskInfo.getRefuseReason()));
                }
                break;
            default:
                timeLayout.setVisibility(View.GONE);
                break;
        }

        // Removes the previous bottom bar before building a new one, so repeated binds do not
        // stack bars on the root layout.
        if (extraView != null) {
            getRootLayout().removeView(extraView);
        }
        // 初始化审核view
        extraView = initViews();
        if (extraView != null) {
            getRootLayout().addView(extraView);
        }
    }

    /**
     * Returns the bottom bar for the current review state, or null for any state other than "2".
     * It also assigns extraView itself, and the caller then stores the same returned value.
     */
    protected View initViews() {
        switch (taskInfo.getStageReviewState()) {
            case "2":// 待审核
                extraView = View.inflate(getContext(), R.layout.task_include_check_wait_check, null);
                rejectButton = (TextView) findView(extraView, R.id.tv_task_info_reject);
                passButton = (TextView) findView(extraView, R.id.tv_task_info_passed);
                break;
            default:
                // 其他状态没有底部按钮
                extraView = null;
                break;
        }

        // A listener is attached only to a button that has been found.
        if (rejectButton != null) {// 不通过
            rejectButton.setOnClickListener((v) -> {
                // Reject opens a centered popup. Its confirm callback submits review state "2"
                // with the reason typed in the popup.
                rejectDialog = new TaskApplyNoPassPopup(getContext(), (view) -> {
                    submitCheck("2", rejectDialog.getReason());
                });
                rejectDialog.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
            });
        }
        if (passButton != null) {// 通过
            // Pass submits review state "1" with an empty reason.
            passButton.setOnClickListener((v) -> submitCheck("1", ""));
        }

        return extraView;
    }

    /**
     * 审核
     */
    private void submitCheck(String reviewState, String reason) {
        // Any state other than "1" needs a non-empty reason. Rejecting with a blank reason shows a
        // toast and sends nothing.
        if (!"1".equals(reviewState) && TextUtils.isEmpty(reason)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_no_pass_reason);
            return;
        }
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
        // Sends the current user ID and the stage and task IDs with the decision. The server's
        // message is always shown as a toast, and only code 100 sets RESULT_OK and closes the
        // screen. Request failures go to ErrorHandler.
        addRequest("requestCall", UserRequests.editUserTaskStage(UserSession.getUserId(getContext()),
                taskInfo.getUserTaskStageID(), taskInfo.getTaskID(), reviewState, reason, (taskTag, responseObject) -> {
                    ToastLoadingManager.getInstance().showToast(getContext(), responseObject.msg);
                    ToastLoadingManager.getInstance().dismissLoading();
                    if (responseObject.code == 100) {
                        this.setResult(RESULT_OK);
                        finish();
                    }
                }, (taskTag, exception) -> ErrorHandler.handleRequestFailure(getContext(), taskTag)));
    }
}
