/*
 * Shows the steps of one task stage, lets the user fill in text steps and attach images, and
 * submits the answers or urges a review depending on the stage state. onCreate reads the
 * TaskStageInfo from the "model" extra. onRetry either uses the stage's own step list when it has
 * no stage ID, or fetches the user's step details. refreshStepView then loads the steps into
 * TaskStepView and, once user data exists, replaces the footer with one that matches the stage
 * state. Submitting validates the steps, uploads any chosen images first, then builds a JSON array
 * of step answers in submitSteps. Picked images come back through onActivityResult and are routed
 * to the step recorded in currentStepSN.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.util.ErrorHandler;
import app.net2.TaskApi;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskStageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.TaskStepViewInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserStageStepInfo;
import com.zenroto.shejiaoxuanshang.view.TaskStepView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务阶段步骤
 */

public class TaskStageStepInfoActivity extends BaseLoadActivity {
    private TaskStageInfo stageInfo;
    private List<TaskStepInfo> stepList;
    /**
     * Stays null until the detail request succeeds; the footer, the urge action and submitSteps
     * all depend on it.
     */
    private UserStageStepInfo userStageStepInfo;
    private TaskStepView stepView;
    /**
     * Footer currently attached to the root layout; it is kept so it can be removed before a new
     * one is added, which prevents footers from stacking.
     */
    protected View stateView;
    private TextView
            submitView,//提交步骤信息按钮
            urgeView,//催单
            resubmitView;//重新提交
    /**
     * Set by the step view's callback when the user starts picking images for a step, and read in
     * onActivityResult to decide which step receives the picked images.
     */
    private String currentStepSN;

    private void refreshStepView() {
        // Whether the steps can be edited comes from stageInfo, not from the fetched user data.
        stepView.loadSteps(stageInfo.isCanSubmitStepInfo(), stepList, (data) -> {
            //记录当前选择图片的步骤
            currentStepSN = (String) data;
        });
        // On the path where there is no stage ID, userStageStepInfo stays null, so no footer is
        // shown and nothing can be submitted.
        if (null != userStageStepInfo) {
            if (null != stateView) {
                getRootLayout().removeView(stateView);
            }
            stateView = createStateView();
            if (null != stateView) {
                getRootLayout().addView(stateView);
            }
        }
    }

    /**
     * Maps the stage state to a footer: "1" (not submitted) has a submit button, "2" (waiting for
     * review) has an urge button, "4" (rejected) has a resubmit button, and any other state has no
     * footer. It writes the stateView field directly and also returns it.
     */
    private View createStateView() {
        String currentState = stageInfo.getTaskStageState();
        switch (currentState) {
            case "1":
                //阶段未提交
                stateView = View.inflate(getContext(), R.layout.task_include_order_stage_no_submit, null);
                submitView = (TextView) findView(stateView, R.id.tv_task_info_submit);
                break;
            case "2":
                //待审核
                stateView = View.inflate(getContext(), R.layout.task_include_order_wait_check, null);
                urgeView = (TextView) findView(stateView, R.id.tv_task_info_urge);
                break;
            case "4":
                //审核不通过
                stateView = View.inflate(getContext(), R.layout.task_include_order_check_fail, null);
                resubmitView = (TextView) findView(stateView, R.id.tv_task_info_resubmit);
                break;
            default:
                stateView = null;
                break;
        }
        // Each listener is attached only when its button field is non-null.
        if (null != submitView) {
            submitView.setOnClickListener((view) -> {
                submitStepInfo();
            });
        }
        if (null != urgeView) {
            // Urging changes the stage state to "3" through modifyTaskStageState, which closes the
            // screen when the server accepts the change.
            urgeView.setOnClickListener((view) -> {
                //催单
                modifyTaskStageState(stageInfo.getTaskID(), userStageStepInfo.getUserTaskStageID(), "3");
            });
        }
        if (null != resubmitView) {
            resubmitView.setOnClickListener((view) -> {
                // Resubmitting after a rejection goes through exactly the same validate, upload
                // and submit path as a first submission.
                submitStepInfo();
            });
        }
        return stateView;
    }

    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.task_stage_step_info, null);
        stepView = (TaskStepView) findView(contentView, R.id.view_task_step);
        getContentLayout().addView(contentView);
    }

    /**
     * validateSubmit decides whether anything happens at all. Images are uploaded first only when
     * there are image steps and some images were chosen; otherwise the steps are submitted with no
     * upload results.
     */
    private void submitStepInfo() {
        //判断必填项和上传图片数量
        if (stepView.validateSubmit()) {
            //判断是否有图片需要上传
            if (stepView.hasGallerySteps()) {
                //有图片需要上传
                if (stepView.getChooseImageList() != null && stepView.getChooseImageList().size() > 0) {
                    //有图片要上传，先上传图片到服务器
                    uploadImages();
                } else {
                    //没有图片要上传
                    submitSteps((List<UploadGalleryInfo>) null);
                }
            } else {
                //不需要上传图片
                submitSteps((List<UploadGalleryInfo>) null);
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    private void uploadImages() {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
        // Uploads all chosen images in one request with type "13". On code 100 the returned list
        // goes to submitSteps, which splits it among the steps by position, so its order must
        // match the order of getChooseImageList.
        addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("13", stepView.getChooseImageList(),
                (o, msg) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    if (100 == msg.code) {
                        //上传图片成功
                        submitSteps((List<UploadGalleryInfo>) msg.object);
                    } else {
                        ToastLoadingManager.getInstance().showToast(getContext(), msg.msg);
                    }
                }, (request, ex) -> {
                    ErrorHandler.handleRequestFailure(getContext(), request);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 188://选择图片回调
                if (data != null) {
                    List<MediaItem> imageList = PictureResultParser.parseResult(data);
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < imageList.size(); i++) {
                        // A cropped image uses its cut path; otherwise the original path is used.
                        images.add(imageList.get(i).isCut() ? imageList.get(i).getCutPath() : imageList.get(i).getPath());
                    }
                    // All images from this pick are assigned to the step that opened the picker.
                    stepView.setStepImages(currentStepSN, images);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stageInfo = (TaskStageInfo) getIntent().getSerializableExtra("model");
        getTitleBar().getTitleView().setText(R.string.task_stage_step_title);
        initView();
        // Only the loading state is set here; onCreate itself sends no request.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        //阶段ID
        String userTaskStageID = stageInfo.getTaskStageID();
        // When the stage has no ID, its own step list is shown and no request is sent.
        if (TextUtils.isEmpty(userTaskStageID)) {
            //获取阶段步骤列表
            stepList = stageInfo.getStepInfoList();
            refreshStepView();
            getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
        } else {
            addRequest("taskStageStepInfo", TaskApi.getTaskStepDetails(UserSession.getUserId(getContext()), userTaskStageID,
                    (o, msg) -> {
                        // Code 100 fills the data, 101 shows the no-data state, and any other code
                        // shows the failed state.
                        switch (msg.code) {
                            case 100:
                                userStageStepInfo = (UserStageStepInfo) msg.object;
                                //获取阶段步骤列表
                                stepList = userStageStepInfo.getTaskStepList();
                                refreshStepView();
                                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                                break;
                            case 101:
                                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                                break;
                            default:
                                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                                break;
                        }
                    }, (request, ex) -> {
                        getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    }));
        }
    }

    /**
     * 提交任务信息，即点击交任务时提交
     *
     * @param uploadImages 上传图片后服务返回的图片信息
     */
    private void submitSteps(List<UploadGalleryInfo> uploadImages) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        String userID = UserSession.getUserId(getContext());
        String taskID = stageInfo.getTaskID();
        // Requires userStageStepInfo to be non-null; submitting is reachable only from a footer
        // button, and a footer exists only after the detail request has succeeded.
        String userTaskStageID = userStageStepInfo.getUserTaskStageID();
        //Images
        Map<String, TaskStepViewInfo> imageList = stepView.getSubmitNoDeleteImageList();
        // uploadImages is one flat list, and each image step takes the next uploadImageSize
        // entries in the map's iteration order. For example, step A with 2 new images and step B
        // with 3 take indexes 0–1 and 2–4. The slicing is correct only if that order matches the
        // upload order.
        Iterator<Map.Entry<String, TaskStepViewInfo>> iterator = imageList.entrySet().iterator();
        int start = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, TaskStepViewInfo> bean = iterator.next();
            TaskStepViewInfo imageInfo = bean.getValue();
            //不删的图片
            imageInfo.submitGalleryInfos = new ArrayList<>();
            if (imageInfo.stepInfo.getSubmitGalleryInfos() != null
                    && imageInfo.stepInfo.getSubmitGalleryInfos().size() > 0) {
                //原有的图片
                imageInfo.submitGalleryInfos.addAll(imageInfo.stepInfo.getSubmitGalleryInfos());
            }
            //增加新上传的图片
            if (uploadImages != null && uploadImages.size() > 0) {
                for (int i = start; i < start + imageInfo.uploadImageSize; i++) {
                    imageInfo.submitGalleryInfos.add(uploadImages.get(i));
                }
                start = start + imageInfo.uploadImageSize;
            }
        }
        Map<String, TaskStepViewInfo> inputList = stepView.getSubmitInputContent();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Builds one JSON object per step in stepList. Image steps (type "5") submit their gallery
        // list as JSON, input steps (type "6") submit their text, and every other type, or a step
        // with no entry, submits an empty string.
        for (TaskStepInfo info : stepList) {
            String sValue = "";
            if ("5".equals(info.getTaskStepType())) {
                //是图片步骤
                if (imageList.containsKey(info.getTaskStepSN())) {
                    TaskStepViewInfo image = imageList.get(info.getTaskStepSN());
                    if (image.submitGalleryInfos != null && image.submitGalleryInfos.size() > 0) {
                        sValue = UploadGalleryInfo.toUploadJsonStr(image.submitGalleryInfos);
                    }
                }
            } else if ("6".equals(info.getTaskStepType())) {
                if (inputList.containsKey(info.getTaskStepSN())) {
                    TaskStepViewInfo input = inputList.get(info.getTaskStepSN());
                    sValue = input.submitInputContent;
                }
            }
            // putOpt leaves out any field whose value is null instead of failing on it.
            try {
                JSONObject object = new JSONObject();
                object.putOpt("taskStepID", info.getTaskStepID());
                object.putOpt("taskStepSN", info.getTaskStepSN());
                object.putOpt("taskStepType", info.getTaskStepType());
                object.putOpt("stepExplain", info.getStepExplain());
                object.putOpt("taskStepContent", info.getTaskStepContent());
                object.putOpt("submitContent", sValue);
                builder.append(object.toString());
                builder.append(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the trailing comma; when no objects were added, the length is 1 and the result
        // is "[]".
        if (builder.length() > 1) {
            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append("]");

        addRequest("taskStepInfoSubmit", TaskApi.addTaskStageStep(userID, taskID, userTaskStageID, builder.toString(),
                (o, msg) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getContext(), msg.msg);
                    // On success the result is set to OK before the screen closes, which lets the
                    // caller refresh its view.
                    if (100 == msg.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (request, ex) -> {
                    ErrorHandler.handleRequestFailure(getContext(), request);
                }));
    }

    /**
     * @param userTaskStageID 用户工单阶段id
     * @param stageState      阶段状态
     */
    private void modifyTaskStageState(String taskID, String userTaskStageID, String stageState) {
        // Sends the new state for the user's stage; code 100 sets RESULT_OK and closes the screen,
        // and any other code only shows the server's message.
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("taskOrderStateModify", TaskApi.editUserTaskState(UserSession.getUserId(getContext()), taskID,
                userTaskStageID, stageState,
                (o, msg) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getContext(), msg.msg);
                    if (100 == msg.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (request, ex) -> {
                    ErrorHandler.handleRequestFailure(getContext(), request);
                }));
    }
}
