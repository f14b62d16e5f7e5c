package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskInfoForCheckActivityTest extends TaskTestCase {

    private TaskInfoForCheckActivity open(String taskID, String stage) {
        as(publisher);
        Intent intent = new Intent().putExtra("puserID", worker.getUserID()).putExtra("taskID", taskID).putExtra("userTaskStageID", stage);
        TaskInfoForCheckActivity a = Robolectric.buildActivity(TaskInfoForCheckActivity.class, intent).setup().get();
        waitUntil(() -> a.findViewById(R.id.tv_task_info_passed) != null);
        return a;
    }

    @Test
    public void passingPaysTheWorkersReward() {
        accounts();
        String taskID = publishSimple();
        TaskInfoForCheckActivity a = open(taskID, signUpAndSubmit(taskID));
        assertEquals("小明", ((EditText) a.findViewById(R.id.et_task_step_6_content)).getText().toString());
        a.findViewById(R.id.tv_task_info_passed).performClick();
        waitUntil(a::isFinishing);
        assertEquals("审核通过", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2.85", amounts(worker).getRewardAmount());
        assertEquals("3", detail(taskID).getOrderState());
    }

    @Test
    public void rejectingNeedsAReason() {
        accounts();
        String taskID = publishSimple();
        TaskInfoForCheckActivity a = open(taskID, signUpAndSubmit(taskID));
        a.findViewById(R.id.tv_task_info_reject).performClick();
        EditText reason = find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), EditText.class);
        reason.getRootView().findViewById(R.id.tv_pop_apply_submit).performClick();
        assertEquals(a.getString(R.string.input_no_pass_reason), latestToast());
        reason.setText("截图不清楚");
        reason.getRootView().findViewById(R.id.tv_pop_apply_submit).performClick();
        waitUntil(a::isFinishing);
        as(worker);
        TaskInfo t = detail(taskID);
        assertEquals("4", t.getOrderState());
        assertEquals("截图不清楚", t.getRefuseReason());
    }
}
