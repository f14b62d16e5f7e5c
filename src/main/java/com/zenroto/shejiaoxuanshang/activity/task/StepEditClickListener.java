/*
 * Opens an editor for an existing task step when its row is tapped. The step's type code picks the
 * editor screen and a type extra, and the step itself travels as stepInfo. The result comes back
 * to TaskPublishActivity's onActivityResult under request code 1.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.view.View;

import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;

// Opens the editor that matches the step type
class StepEditClickListener implements View.OnClickListener {

    final TaskPublishActivity activity;
    final TaskStepInfo stepInfo;

    StepEditClickListener(TaskPublishActivity taskPublishActivity, TaskStepInfo step) {
        this.activity = taskPublishActivity;
        this.stepInfo = step;
    }

    @Override
    public void onClick(View v) {
        String stepType = stepInfo.getTaskStepType();
        Intent intent = null;
        // Codes 1 and 4 open the text-input editor with type 0 and 1. Codes 2, 3, 5 and 6 open the
        // picture-text editor with types 0, 1, 2 and 3 in that order.
        switch (stepType) {
            case "1":
                intent = new Intent(activity.getContext(), AddStepInputTextActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("stepInfo", stepInfo);
                break;
            case "2":
                intent = new Intent(activity.getContext(), AddStepPictureTextActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("stepInfo", stepInfo);
                break;
            case "3":
                intent = new Intent(activity.getContext(), AddStepPictureTextActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("stepInfo", stepInfo);
                break;
            case "4":
                intent = new Intent(activity.getContext(), AddStepInputTextActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("stepInfo", stepInfo);
                break;
            case "5":
                intent = new Intent(activity.getContext(), AddStepPictureTextActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("stepInfo", stepInfo);
                break;
            case "6":
                intent = new Intent(activity.getContext(), AddStepPictureTextActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("stepInfo", stepInfo);
                break;
        }

        // Every step type shares request code 1, so the returned result is told apart by its own
        // data, not by the code.
        activity.startActivityForResult(intent, 1);
    }
}
