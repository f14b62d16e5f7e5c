/*
 * Shows one task's details with a bar of action buttons under them, picked from the task's state,
 * and sends the user's actions to the server. The launching intent sets the mode. A mark of 1
 * builds the publisher or reviewer bar from review and task state. Any other mark builds the
 * taker's bar from order state. An isStage of "1" swaps the step view for a stage view and uses a
 * separate detail endpoint. onRetry loads the task into taskInfo, which the builders and click
 * handlers read, and several successful actions call onRetry again so the page is rebuilt from
 * fresh data. Submitting steps may first upload the chosen images, then merges their results into
 * a JSON array of steps.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.ErrorHandler;
import app.net2.TaskApi;
import app.net2.UserRequests;
import app.common.PictureHelper;
import app.common.ShareDialogHelper;
import app.common.UserSession;
import app.popup2.TaskApplyNoPassPopup;

import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.ShareParams;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.TaskStepViewInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.view.TaskStageView;
import com.zenroto.shejiaoxuanshang.view.TaskStepView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskInfoActivity extends BaseTaskInfoActivity {
	/**
	 * Read from the "mark" extra. A value of 1 selects the owner bar and the review/task status
	 * texts; any other value selects the order bar. Any non-zero value also keeps the time rows
	 * hidden.
	 */
	private int mark = 0;
	/**
	 * True only when the "isStage" extra equals "1". It decides the layout, the detail endpoint
	 * and which one of stepView or stageView gets assigned; the other stays null.
	 */
	private boolean isStage = false;
	/**
	 * Set by the stepView callback passed in bindExtraInfo. onActivityResult later attaches picked
	 * images to the step with this serial number.
	 */
	private String currentStepSN;
	private TaskStepView stepView;
	private TaskStageView stageView;
	/**
	 * Null until the first detail request returns code 100, so every handler that reads it depends
	 * on a finished load.
	 */
	private TaskInfo taskInfo;

	private TextView tvSignUp;
	private TextView tvCancelNoSubmit, tvSubmit, tvUrge, tvResubmit, tvDeleteOrder, tvResign;

	private TextView tvCancelOwner, tvCancelTask, tvPay, tvEdit, tvPause, tvReopen, tvCheckSignUp, tvRepublish;
	private TextView tvReject;
	private TextView tvPass;
	private TaskApplyNoPassPopup rejectPopup;

	/**
	 * Compares the logged-in user's id with the task's user id. It calls equals on the session id,
	 * so that id must not be null, and taskInfo must already be loaded.
	 */
	private boolean isOwner() {
		String id = UserSession.getUserId(getContext());
		return id.equals(taskInfo.getUserID());
	}

	/**
	 * There are three exits. If validation fails, nothing is sent. With no gallery steps, or no
	 * chosen images, it submits directly with null. Otherwise the upload runs first and the submit
	 * happens inside its callback.
	 */
	private void validateAndSubmit() {
		if (!stepView.validateSubmit()) {
			return;
		}
		if (!stepView.hasGallerySteps()) {
			submitTaskSteps(null);
			return;
		}
		if (stepView.getChooseImageList() == null || stepView.getChooseImageList().size() <= 0) {
			submitTaskSteps(null);
			return;
		}
		uploadImagesThenSubmit();
	}

	/**
	 * On code 100 the page reloads through onRetry. Any other code only shows the server message,
	 * and a network failure goes to ErrorHandler.
	 */
	private void approveTask() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		addRequest("taskApprovalAdopt", TaskApi.approveTask(taskInfo.getTaskID(),
				UserSession.getUserId(getContext()), (call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						onRetry();
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * Uploads every chosen image in one request. On success the returned list goes to
	 * submitTaskSteps, which hands each step its slice of the list by position.
	 */
	private void uploadImagesThenSubmit() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("13", stepView.getChooseImageList(),
				(call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					if (response.code == 100) {
						// The unchecked cast relies on the upload request putting a List of
						// UploadGalleryInfo into response.object when the code is 100.
						List<UploadGalleryInfo> infos = (List<UploadGalleryInfo>) response.object;
						submitTaskSteps(infos);
					} else {
						ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * Maps order-state strings to case codes: "0"→0, "1"→1, "2"→2, "4"→3, "5"→4 and "6"→5. "3", or
	 * any other value, keeps -1, so no bar is built and null is returned. For example, "4" becomes
	 * code 3, which gives the resubmit bar.
	 */
	private View buildOrderView() {
		// Reset first so that a state with no bar returns null rather than the view built on the
		// previous call.
		extraView = null;
		View.OnClickListener listener = null;
		int code = -1;
		switch (taskInfo.getOrderState()) {
		case "0":
			code = 0;
			break;
		case "1":
			code = 1;
			break;
		case "2":
			code = 2;
			break;
		case "4":
			code = 3;
			break;
		case "5":
			code = 4;
			break;
		case "6":
			code = 5;
			break;
		default:
			break;
		}
		switch (code) {
		case 0: // 报名前状态 可以报名，也可以不报名
			// The sign-up bar is built only for a user who did not publish the task and only when
			// isEnroll is "1"; otherwise this state shows no bar.
			if (!isOwner() && "1".equals(taskInfo.getIsEnroll())) {
				// 不是任务发布者，可以报名
				extraView = View.inflate(getContext(), R.layout.task_include_sign_up, null);
				tvSignUp = (TextView) findView(extraView, R.id.tv_task_info_sign_up);
				// On success the callback sets isEnroll to "0" and stores the returned object,
				// cast to String, as the end time. It then hides the button and opens the success
				// screen with the updated task.
				listener = v2 -> signUpTask(taskInfo, o -> {
					taskInfo.setIsEnroll("0");
					taskInfo.setEndTime((String) o);
					tvSignUp.setVisibility(View.GONE);
					Intent intent = new Intent(getContext(), TaskSignUpSuccessActivity.class);
					intent.putExtra("model", taskInfo);
					startActivity(intent);
				});
				tvSignUp.setOnClickListener(listener);
			}
			break;
		case 1: // 已报名 未提交 可以撤销提交，也可以提交
			extraView = View.inflate(getContext(), R.layout.task_include_order_no_submit, null);
			tvCancelNoSubmit = (TextView) findView(extraView, R.id.tv_task_info_cancel);
			tvSubmit = (TextView) findView(extraView, R.id.tv_task_info_submit);
			// In stage mode only the cancel button stays visible in this bar.
			if (isStage) {
				tvSubmit.setVisibility(View.GONE);
			} else {
				tvSubmit.setVisibility(View.VISIBLE);
			}
			// Passes stageID "0" and orderState "1". For "1", modifyOrderState reloads the page on
			// success.
			listener = v2 -> modifyOrderState(taskInfo.getTaskID(), "0", "1");
			tvCancelNoSubmit.setOnClickListener(listener);
			listener = v1 -> validateAndSubmit();
			tvSubmit.setOnClickListener(listener);
			break;
		case 2: // 待审核 可以催审
			if (!isStage) {
				extraView = View.inflate(getContext(), R.layout.task_include_order_wait_check, null);
				tvUrge = (TextView) findView(extraView, R.id.tv_task_info_urge);
				// Sends orderState "3". On success modifyOrderState shows the message only and
				// does not reload.
				listener = v1 -> modifyOrderState(taskInfo.getTaskID(), taskInfo.getUserTaskStageID(), "3");
				tvUrge.setOnClickListener(listener);
			}
			break;
		case 3: // 审核未通过 可以重新提交
			if (!isStage) {
				extraView = View.inflate(getContext(), R.layout.task_include_order_check_fail, null);
				tvResubmit = (TextView) findView(extraView, R.id.tv_task_info_resubmit);
				// Resubmitting goes through the same validate/upload/submit path as the first
				// submit.
				listener = v1 -> validateAndSubmit();
				tvResubmit.setOnClickListener(listener);
			}
			break;
		case 4: // 已超时 可以保留赏金重报，也可以舍弃赏金
			extraView = View.inflate(getContext(), R.layout.task_include_order_over_time, null);
			tvDeleteOrder = (TextView) findView(extraView, R.id.tv_task_info_delete);
			tvResign = (TextView) findView(extraView, R.id.tv_task_info_resign);
			// Deleting sends "5", which closes the activity on success. Re-signing below sends
			// "4", which reloads the page.
			listener = v2 -> modifyOrderState(taskInfo.getTaskID(), "0", "5");
			tvDeleteOrder.setOnClickListener(listener);
			listener = v1 -> modifyOrderState(taskInfo.getTaskID(), "0", "4");
			tvResign.setOnClickListener(listener);
			break;
		case 5: // 已取消 可以删除
			extraView = View.inflate(getContext(), R.layout.task_include_order_cancel_yes, null);
			tvDeleteOrder = (TextView) findView(extraView, R.id.tv_task_info_delete);
			// Same delete request as in the timed-out bar, so success also finishes the activity.
			listener = v1 -> modifyOrderState(taskInfo.getTaskID(), "0", "5");
			tvDeleteOrder.setOnClickListener(listener);
			break;
		default:
			break;
		}
		return extraView;
	}

	/**
	 * Clears every owner button field first, so the null checks further down attach listeners only
	 * to buttons found in the layout inflated on this call.
	 */
	private View buildOwnerView() {
		extraView = null;
		tvCancelOwner = null;
		tvCancelTask = null;
		tvPay = null;
		tvEdit = null;
		tvPause = null;
		tvReopen = null;
		tvCheckSignUp = null;
		tvRepublish = null;

		View.OnClickListener listener = null;
		String reviewState = taskInfo.getReviewState();
		String taskState = taskInfo.getTaskState();
		// Review state "2" branches on task state. "0" gives the open layout, "1" the paused
		// layout, and any other value the republish layout.
		if ("2".equals(reviewState)) {
			if ("0".equals(taskState)) {
				extraView = View.inflate(getContext(), R.layout.task_include_ower_open, null);
				tvCancelTask = (TextView) findView(extraView, R.id.tv_task_info_cancel);
				tvEdit = (TextView) findView(extraView, R.id.tv_task_info_edit);
				tvPause = (TextView) findView(extraView, R.id.tv_task_info_pause);
				tvCheckSignUp = (TextView) findView(extraView, R.id.tv_task_info_check);
				// The cancel button is visible only when isCancel is exactly "1"; a null or any
				// other value hides it.
				tvCancelTask.setVisibility(!"1".equals(taskInfo.getIsCancel()) ? View.GONE : View.VISIBLE);
			} else if ("1".equals(taskState)) {
				extraView = View.inflate(getContext(), R.layout.task_include_ower_pause, null);
				tvCancelTask = (TextView) findView(extraView, R.id.tv_task_info_cancel);
				tvEdit = (TextView) findView(extraView, R.id.tv_task_info_edit);
				tvReopen = (TextView) findView(extraView, R.id.tv_task_info_open);
				tvCheckSignUp = (TextView) findView(extraView, R.id.tv_task_info_check);
				tvCancelTask.setVisibility(!"1".equals(taskInfo.getIsCancel()) ? View.GONE : View.VISIBLE);
			} else {
				extraView = View.inflate(getContext(), R.layout.task_include_ower_republish, null);
				tvRepublish = (TextView) findView(extraView, R.id.tv_task_info_republish);
			}
		} else if ("0".equals(reviewState)) {
			extraView = View.inflate(getContext(), R.layout.task_include_ower_wait_pay, null);
			tvCancelOwner = (TextView) findView(extraView, R.id.tv_task_info_cancel);
			tvPay = (TextView) findView(extraView, R.id.tv_task_info_pay);
		} else if ("1".equals(reviewState)) {
			// Review state "1" gives the owner a cancel bar only when isCancel is "1"; otherwise
			// the owner gets no bar. Any other user gets the reject and pass buttons.
			if (isOwner()) {
				if ("1".equals(taskInfo.getIsCancel())) {
					extraView = View.inflate(getContext(), R.layout.task_include_ower_wait_check, null);
					tvCancelTask = (TextView) findView(extraView, R.id.tv_task_info_cancel);
				}
			} else {
				extraView = View.inflate(getContext(), R.layout.task_include_check_wait_check, null);
				tvReject = (TextView) findView(extraView, R.id.tv_task_info_reject);
				tvPass = (TextView) findView(extraView, R.id.tv_task_info_passed);
			}
		} else { // 审核不通过
			// Any review state other than "0", "1" or "2" builds a bar only for the owner.
			if (isOwner()) {
				extraView = View.inflate(getContext(), R.layout.task_include_ower_refuse, null);
				// In this layout the cancel field holds the delete button, so it gets the cancel
				// handler set up below.
				tvCancelTask = (TextView) findView(extraView, R.id.tv_task_info_delete);
				tvCancelTask.setVisibility(!"1".equals(taskInfo.getIsCancel()) ? View.GONE : View.VISIBLE);
				tvEdit = (TextView) findView(extraView, R.id.tv_task_info_edit);
			}
		}

		if (tvCancelOwner != null) {
			// Sends task state "4" through the inherited editTaskState and closes the page on
			// success.
			listener = v2 -> editTaskState(taskInfo.getTaskID(), "4", o -> finish());
			tvCancelOwner.setOnClickListener(listener);
		}

		if (tvCancelTask != null) {
			// Cancel, pause and reopen send "1", "2" and "3". Each success sets the local task
			// state to "2" before finishing.
			listener = v2 -> editTaskState(taskInfo.getTaskID(), "1", o -> {
				taskInfo.setTaskState("2");
				finish();
			});
			tvCancelTask.setOnClickListener(listener);
		}

		if (tvPay != null) {
			listener = v2 -> {
				Intent intent = new Intent(getContext(), UserPayActivity.class);
				intent.putExtra("orderSN", taskInfo.getOrderSN());
				intent.putExtra("needPayPrice", taskInfo.getOrderAmount());
				intent.putExtra("payMark", "4");
				// Request code 11 is handled in onActivityResult, which reloads the task when
				// payment returns RESULT_OK.
				startActivityForResult(intent, 11);
			};
			tvPay.setOnClickListener(listener);
		}

		if (tvEdit != null) {
			listener = v1 -> {
				Intent intent = new Intent(getContext(), TaskPublishActivity.class);
				intent.putExtra("taskID", taskInfo.getTaskID());
				intent.putExtra("unionID", taskInfo.getUnionID());
				startActivity(intent);
			};
			tvEdit.setOnClickListener(listener);
		}

		if (tvPause != null) {
			listener = v1 -> editTaskState(taskInfo.getTaskID(), "2", o -> {
				taskInfo.setTaskState("2");
				finish();
			});
			tvPause.setOnClickListener(listener);
		}

		if (tvReopen != null) {
			listener = v1 -> editTaskState(taskInfo.getTaskID(), "3", o -> {
				taskInfo.setTaskState("2");
				finish();
			});
			tvReopen.setOnClickListener(listener);
		}

		if (tvCheckSignUp != null) {
			listener = v1 -> {
				Intent intent = new Intent(getContext(), UserSignupActivity.class);
				intent.putExtra("taskID", taskInfo.getTaskID());
				startActivity(intent);
			};
			tvCheckSignUp.setOnClickListener(listener);
		}

		if (tvRepublish != null) {
			listener = v1 -> {
				Intent intent = new Intent(getContext(), TaskPublishActivity.class);
				intent.putExtra("taskID", taskInfo.getTaskID());
				intent.putExtra("unionID", taskInfo.getUnionID());
				startActivity(intent);
			};
			tvRepublish.setOnClickListener(listener);
		}

		if (tvReject != null) { // 驳回
			listener = v3 -> {
				// A new popup is built on each click. The field keeps it so rejectTask can dismiss
				// it, and the reason is read when the confirm button is pressed.
				rejectPopup = new TaskApplyNoPassPopup(getContext(), v -> rejectTask(rejectPopup.getReason()));
				rejectPopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
			};
			tvReject.setOnClickListener(listener);
		}

		if (tvPass != null) { // 通过
			listener = v1 -> approveTask();
			tvPass.setOnClickListener(listener);
		}

		return extraView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Codes 10 and 11 reload the page, and 188
		// carries picked images.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 11:
			case 10:
				onRetry();
				break;
			case 188:
				if (data == null) {
					break;
				}
				List<MediaItem> localMedias = PictureResultParser.parseResult(data);
				List<String> imagePaths = new ArrayList<>();
				String path;
				for (int i = 0; i < localMedias.size(); i++) {
					// Uses the compressed path when the item was compressed, otherwise the
					// original path. For example, with two items where only the first is
					// compressed, the list is [first compressPath, second path].
					path = localMedias.get(i).isCompressed() ? localMedias.get(i).getCompressPath() : localMedias.get(i).getPath();
					imagePaths.add(path);
				}
				// The images go to the step recorded in currentStepSN, so the step that opened the
				// picker receives them.
				stepView.setStepImages(currentStepSN, imagePaths);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 标题栏右侧分享按钮
		getTitleBar().getRightButton().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dynamic_share, 0, 0, 0);
		// Kept hidden until data is bound, because the click handler reads taskInfo; bindExtraInfo
		// makes it visible.
		getTitleBar().getRightButton().setVisibility(View.GONE);
		getTitleBar().getRightButton().setOnClickListener(v -> {
			ShareParams params = new ShareParams();
			params.setActivity(TaskInfoActivity.this);
			params.setLocalImagePath(PictureHelper.createImagePath());
			params.setTitle(taskInfo.getTaskTitle());
			params.setSummary(taskInfo.getTaskTitle());
			params.setTargetUrl(taskInfo.getShareUrl());
			params.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo));
			ShareDialogHelper.showShareDialog(getContext(), getRootLayout(), params);
		});

		// The loading status stays until a callback in onRetry switches it to success, no data or
		// failed.
		getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onRetry() {
		// Picks the endpoint by isStage and takes the task id from the "taskID" extra. Both
		// branches handle the reply the same way: 100 stores and binds the task, 101 shows no
		// data, any other code or a network error shows failed.
		if (isStage) {
			addRequest("taskInfo", TaskApi.getStageTaskDetails(UserSession.getUserId(getContext()),
					getIntent().getStringExtra("taskID"), (call, response) -> {
						// 解析数据
						if (100 == response.code) {
							// Replaces taskInfo as a whole, so handlers built earlier read the new
							// object on their next click.
							taskInfo = (TaskInfo) response.object;
							bindTaskInfo(taskInfo);
							getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
						} else if (101 == response.code) {
							getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
						} else {
							getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
						}
					}, (call, error) -> {
						getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
					}));
		} else {
			addRequest("taskInfo", TaskApi.getTaskDetails(UserSession.getUserId(getContext()),
					getIntent().getStringExtra("taskID"), (call, response) -> {
						// 解析数据
						if (100 == response.code) {
							taskInfo = (TaskInfo) response.object;
							bindTaskInfo(taskInfo);
							getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
						} else if (101 == response.code) {
							getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
						} else {
							getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
						}
					}, (call, error) -> {
						getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
					}));
		}
	}

	@Override
	protected void bindExtraInfo() {
		getTitleBar().getRightButton().setVisibility(View.VISIBLE);
		// The old bar is removed before initViews runs, because the builders overwrite extraView.
		// Without this, the old bar would stay attached after a reload and a second one would be
		// added.
		if (extraView != null) {
			getRootLayout().removeView(extraView);
		}
		extraView = initViews();
		if (extraView != null) {
			getRootLayout().addView(extraView);
		}

		// 设置步骤
		if (isStage) {
			stageView.showTaskStages(taskInfo);
		} else {
			// The callback stores the serial number of the step that asks for images, for use in
			// onActivityResult.
			stepView.loadStepsByState(mark, taskInfo, o -> currentStepSN = (String) o);
		}

		// 用户界面文案
		stateView.setVisibility(View.VISIBLE);
		// With mark 1 the text comes from review state, then task state for review state "2".
		// Values that match no case leave the text unchanged.
		if (1 == mark) {
			if ("0".equals(taskInfo.getReviewState())) {
				stateView.setText(R.string.reword_waiting_pay);
			} else if ("1".equals(taskInfo.getReviewState())) {
				stateView.setText(R.string.reword_waiting_exmain);
			} else if ("2".equals(taskInfo.getReviewState())) {
				switch (taskInfo.getTaskState()) {
				case "0":
					stateView.setText(R.string.reword_show_ing);
					break;
				case "1":
					stateView.setText(R.string.reword_have_stop_text);
					break;
				case "2":
					stateView.setText(R.string.task_state_cancel_yes);
					break;
				case "3":
					stateView.setText(R.string.task_state_refund_yes);
					break;
				case "4":
					stateView.setText(R.string.task_state_end_yes);
					break;
				default:
					break;
				}
			} else if ("3".equals(taskInfo.getReviewState())) {
				stateView.setText(R.string.union_check_refuse_yes);
			}
		} else {
			switch (taskInfo.getOrderState()) {
			case "0":
				// For order state "0" the status view is hidden, although its text is still set.
				stateView.setVisibility(View.GONE);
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
			case "6":
				stateView.setText(R.string.order_state_cancel_yes);
				break;
			default:
				break;
			}
		}

		// All time rows are hidden first, and only the rows the state needs are shown again. Any
		// non-zero mark returns here with all of them hidden.
		timeLayout.setVisibility(View.GONE);
		endTimeView.setVisibility(View.GONE);
		addTimeView.setVisibility(View.GONE);
		auditedTimeView.setVisibility(View.GONE);
		rejectReasonView.setVisibility(View.GONE);
		if (0 != mark) {
			return;
		}

		if (isStage) {
			// Stage mode shows only the end time, and not for order states "0" or "6".
			if ("0".equals(taskInfo.getOrderState()) || "6".equals(taskInfo.getOrderState())) {
				timeLayout.setVisibility(View.GONE);
			} else {
				timeLayout.setVisibility(View.VISIBLE);
				endTimeView.setVisibility(View.VISIBLE);
				endTimeView.setText(String.format(getString(R.string.task_time_end_format), taskInfo.getEndTime()));
			}
			return;
		}

		// Each later state adds a row. "1" and "5" show the end time. "2" adds the submit time.
		// "3" adds the review time in the first audit format. "4" uses the other audit format and
		// adds the reject reason when it is non-empty.
		switch (taskInfo.getOrderState()) {
		case "1":
		case "5":
			timeLayout.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
			endTimeView.setText(String.format(getString(R.string.task_time_end_format), taskInfo.getEndTime()));
			break;
		case "2":
			timeLayout.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
			endTimeView.setText(String.format(getString(R.string.task_time_end_format), taskInfo.getEndTime()));
			addTimeView.setVisibility(View.VISIBLE);
			addTimeView.setText(String.format(getString(R.string.task_time_submit_yes_format), taskInfo.getSubmitTime()));
			break;
		case "3":
			timeLayout.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
			endTimeView.setText(String.format(getString(R.string.task_time_end_format), taskInfo.getEndTime()));
			addTimeView.setVisibility(View.VISIBLE);
			addTimeView.setText(String.format(getString(R.string.task_time_submit_yes_format), taskInfo.getSubmitTime()));
			auditedTimeView.setVisibility(View.VISIBLE);
			auditedTimeView.setText(String.format(getString(R.string.task_time_audit_su_format), taskInfo.getReviewTimeSecond()));
			break;
		case "4":
			timeLayout.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
			endTimeView.setText(String.format(getString(R.string.task_time_end_format), taskInfo.getEndTime()));
			addTimeView.setVisibility(View.VISIBLE);
			addTimeView.setText(String.format(getString(R.string.task_time_submit_yes_format), taskInfo.getSubmitTime()));
			auditedTimeView.setVisibility(View.VISIBLE);
			auditedTimeView.setText(String.format(getString(R.string.task_time_audited_format), taskInfo.getReviewTimeSecond()));
			if (!TextUtils.isEmpty(taskInfo.getRefuseReason())) {
				rejectReasonView.setVisibility(View.VISIBLE);
				rejectReasonView.setText(String.format(getString(R.string.task_time_reject_reason_format), taskInfo.getRefuseReason()));
			}
			break;
		case "6":
		default:
			timeLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected View createContentView() {
		// Branches on isStage, so it relies on onPrepareView having read the intent first. Only
		// the view for the chosen mode is assigned.
		if (isStage) {
			View view = View.inflate(getContext(), R.layout.activity_task_info_stage, null);
			stageView = (TaskStageView) findView(view, R.id.view_stage);
			return view;
		} else {
			View view = View.inflate(getContext(), R.layout.activity_task_info, null);
			stepView = (TaskStepView) findView(view, R.id.view_step);
			return view;
		}
	}

	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		// Missing extras give mark 0, which means the order bar, and isStage false.
		mark = getIntent().getIntExtra("mark", 0);
		isStage = "1".equals(getIntent().getStringExtra("isStage"));
	}

	/**
	 * 获取页面中底部视图内容，即与页面状态相对应的控件
	 *
	 * @return 对应的控件
	 */
	protected View initViews() {
		View returnView;
		// 判断页面跳转Mark，拿到与之对应的页面内容
		if (1 == mark) {
			returnView = buildOwnerView();
		} else {
			returnView = buildOrderView();
		}
		return returnView;
	}

	/**
	 * 任务状态订单修改
	 *
	 * @param taskID 任务ID
	 * @param stageID 任务阶段ID
	 * @param orderState 修改到的状态
	 */
	private void modifyOrderState(String taskID, String stageID, String orderState) {
		// The loading dialog opened here is closed in the response callback.
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("taskOrderStateModify", TaskApi.editUserTaskState(UserSession.getUserId(getContext()),
				taskID, stageID, orderState, (call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						// On success only "5" closes the page and only "1" or "4" reload; any
						// other state, such as "3", leaves the page as it is.
						if ("5".equals(orderState)) {
							finish();
						} else if ("1".equals(orderState) || "4".equals(orderState)) {
							onRetry();
						}
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 提交任务步骤
	 *
	 * @param imageInfoList 图片集合
	 */
	private void submitTaskSteps(List<UploadGalleryInfo> imageInfoList) {
		// It runs in two passes. First each image step collects its gallery items, then a JSON
		// array of all task steps is built and sent.
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		final String userID = UserSession.getUserId(getContext());
		final String taskID = taskInfo.getTaskID();
		String taskStageID = taskInfo.getUserTaskStageID();
		// Each image step starts from the gallery items it already submitted, then appends its
		// share of the new uploads in map order. For example, with five uploads, step A has
		// uploadImageSize 2 and step B has 3: A takes indices 0–1 and B takes 2–4.
		Map<String, TaskStepViewInfo> imageMap = stepView.getSubmitNoDeleteImageList();
		// 设置需要提交的图片
		int index = 0;
		for (Map.Entry<String, TaskStepViewInfo> info : imageMap.entrySet()) {
			TaskStepViewInfo stepInfo = info.getValue();
			stepInfo.submitGalleryInfos = new ArrayList<>();
			if (stepInfo.stepInfo.getSubmitGalleryInfos() != null &&
					stepInfo.stepInfo.getSubmitGalleryInfos().size() > 0) {
				stepInfo.submitGalleryInfos.addAll(stepInfo.stepInfo.getSubmitGalleryInfos());
			}
			if (imageInfoList != null && imageInfoList.size() > 0) {
				// This slicing assumes the upload list follows the map's iteration order and holds
				// at least the sum of every uploadImageSize; a shorter list makes get throw.
				for (int i = index; i < index + stepInfo.uploadImageSize; i++) {
					stepInfo.submitGalleryInfos.add(imageInfoList.get(i));
				}
				index += stepInfo.uploadImageSize;
			}
		}
		Map<String, TaskStepViewInfo> contentMap = stepView.getSubmitInputContent();
		// 拼装提交的步骤
		String defaultValue = "";
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		List<TaskStepInfo> stepInfoList = taskInfo.getTaskStepList();
		JSONObject object;
		// Each task step is submitted. Type "5" takes its JSON from the gathered gallery items,
		// type "6" takes its typed input, and every other type, or a step with no entry, submits
		// an empty string.
		for (TaskStepInfo stepInfo : stepInfoList) {
			defaultValue = "";
			if ("5".equals(stepInfo.getTaskStepType())) {
				if (imageMap.containsKey(stepInfo.getTaskStepSN())) {
					TaskStepViewInfo info = imageMap.get(stepInfo.getTaskStepSN());
					List<UploadGalleryInfo> contentImages = info.submitGalleryInfos;
					if (contentImages != null && contentImages.size() > 0) {
						defaultValue = UploadGalleryInfo.toUploadJsonStr(contentImages);
					}
				}
			} else if ("6".equals(stepInfo.getTaskStepType())) {
				if (contentMap.containsKey(stepInfo.getTaskStepSN())) {
					TaskStepViewInfo info = contentMap.get(stepInfo.getTaskStepSN());
					defaultValue = info.submitInputContent;
				}
			}
			try {
				object = new JSONObject();
				object.putOpt("taskStepID", stepInfo.getTaskStepID());
				object.putOpt("taskStepSN", stepInfo.getTaskStepSN());
				object.putOpt("taskStepType", stepInfo.getTaskStepType());
				object.putOpt("stepExplain", stepInfo.getStepExplain());
				object.putOpt("taskStepContent", stepInfo.getTaskStepContent());
				object.putOpt("submitContent", defaultValue);
				sb.append(object.toString());
				sb.append(",");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removes the trailing comma. For example, "[{a},{b}," becomes "[{a},{b}" before the
		// closing bracket. With no steps, the builder holds only "[", so nothing is removed and
		// the result is "[]".
		if (sb.length() > 1) {
			sb.delete(sb.length() - 1, sb.length());
		}
		sb.append("]");
		String submitJson = sb.toString();
		// Sends the task stage id from taskInfo along with the JSON array; code 100 reloads the
		// page.
		addRequest("taskStepInfoSubmit", TaskApi.addTaskStageStep(userID, taskID, taskStageID,
				submitJson, (call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						onRetry();
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 任务审核驳回
	 *
	 * @param reason 驳回原因
	 */
	private void rejectTask(String reason) {
		// An empty or null reason shows a prompt and sends no request, leaving the popup open.
		if (TextUtils.isEmpty(reason)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_no_pass_reason);
			return;
		}
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		addRequest("taskApprovalRefuse", TaskApi.refuseTaskApproval(taskInfo.getTaskID(),
				UserSession.getUserId(getContext()), reason, (call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						// The popup is dismissed before reloading so it does not stay over the
						// rebuilt page.
						if (rejectPopup != null) {
							rejectPopup.dismiss();
						}
						onRetry();
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}
}
