package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;

import app.net2.TaskApi;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskSignUpSuccessActivityTest extends TaskTestCase {

    @Test
    public void showsTheDeadlineAndLeadsBackToTheTask() {
        accounts();
        String taskID = publishSimple();
        as(worker);
        String endTime = optString(ok(reply((s, f) -> TaskApi.addTaskStage(worker.getUserID(), taskID, s, f))).result, "endTime");
        TaskInfo model = detail(taskID);
        TaskSignUpSuccessActivity a = Robolectric.buildActivity(TaskSignUpSuccessActivity.class, new Intent().putExtra("model", model)).setup().get();
        assertEquals(a.getString(R.string.order_deadline_time_format, endTime), text(a.getWindow().getDecorView(), R.id.tv_task_sign_up_su_time));
        assertEquals("关注公众号", text(a.getWindow().getDecorView(), R.id.tv_task_title));
        a.findViewById(R.id.tv_task_sign_up_su_look).performClick();
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskInfoActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(taskID, look.getStringExtra("taskID"));
    }
}
