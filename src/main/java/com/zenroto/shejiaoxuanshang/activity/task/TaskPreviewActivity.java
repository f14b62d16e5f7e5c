/*
 * Shows a task read-only as a preview, using the layout hooks of BaseTaskInfoActivity.
 * onPrepareView reads the TaskInfo from the "model" extra, createContentView picks a stage layout
 * or a step layout from its isStage flag, and bindExtraInfo fills whichever of the two views was
 * created. onRetry is empty, so the preview makes no network request.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.os.Bundle;
import android.view.View;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.view.TaskStageView;
import com.zenroto.shejiaoxuanshang.view.TaskStepView;

/**
 * 任务预览页
 */
public class TaskPreviewActivity extends BaseTaskInfoActivity {
    private TaskInfo taskInfo;
    private TaskStepView stepView;
    private TaskStageView stageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindTaskInfo(taskInfo);
    }


    /**
     * Removes any previously added extraView before adding a new one, so rebinding does not stack
     * copies. initViews returns null here, so nothing is added.
     */
    @Override
    protected void bindExtraInfo() {
        if (extraView != null) {
            getRootLayout().removeView(extraView);
        }
        extraView = initViews();
        if (null != extraView) {
            getRootLayout().addView(extraView);
        }
        // Only the view matching the layout chosen in createContentView is non-null, so this test
        // must use the same isStage check as that method.
        if ("1".equals(taskInfo.getIsStage())) {
            //显示阶段
            stageView.showTaskStages(taskInfo);
        } else {
            // Steps are loaded with state 1 and a callback that ignores every step event, keeping
            // the preview non-interactive.
            stepView.loadStepsByState(1, taskInfo, (data) -> {
                //预览时不处理步骤事件
            });
        }
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected View createContentView() {
        View contentView;
        if ("1".equals(taskInfo.getIsStage())) {
            contentView = View.inflate(getContext(), R.layout.activity_task_info_stage, null);
            stageView = (TaskStageView) findView(contentView, R.id.view_stage);
        } else {
            contentView = View.inflate(getContext(), R.layout.activity_task_info, null);
            stepView = (TaskStepView) findView(contentView, R.id.view_step);
        }
        return contentView;
    }

    @Override
    protected void onPrepareView() {
        super.onPrepareView();
        // Both createContentView and bindExtraInfo dereference taskInfo, so it has to be set here
        // before either of them runs.
        taskInfo = (TaskInfo) getIntent().getSerializableExtra("model");
    }

    protected View initViews() {
        return null;
    }
}
