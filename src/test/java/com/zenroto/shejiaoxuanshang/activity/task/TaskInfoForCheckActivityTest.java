/*
 * Checks the publisher's review screen for a worker's submission. The shared fixture publishes a
 * one-stage task, and the worker signs up and submits it. The publisher then either passes it from
 * the sign-ups list or rejects it with a reason. Results are read back through the server's task
 * detail and account amounts, so each test relies on the order publish, sign up, submit, then
 * review.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskInfoForCheckActivityTest extends TaskTestCase {

    /**
     * Waits until the pass button exists, because the screen's views appear only once its data has
     * loaded; callers can click it as soon as this returns.
     */
    private TaskInfoForCheckActivity open(Intent intent) {
        TaskInfoForCheckActivity a = Robolectric.buildActivity(TaskInfoForCheckActivity.class, intent).setup().get();
        waitUntil(() -> a.findViewById(R.id.tv_task_info_passed) != null);
        return a;
    }

    /**
     * puserID is always the worker, so this only fits stages that signUpAndSubmit has made.
     */
    private TaskInfoForCheckActivity open(String taskID, String stage) {
        as(publisher);
        return open(new Intent().putExtra("puserID", worker.getUserID()).putExtra("taskID", taskID).putExtra("userTaskStageID", stage));
    }

    /** The owner finds the submission among the sign-ups and passes it. */
    @Test
    public void passingFromTheSignUpsPaysTheWorkersReward() {
        accounts();
        String taskID = publishSimple();
        signUpAndSubmit(taskID);
        as(publisher);
        UserSignupActivity signUps = Robolectric.buildActivity(UserSignupActivity.class, new Intent().putExtra("taskID", taskID)).setup().get();
        RadioGroup tabs = signUps.findViewById(R.id.rg_task_reword);
        // The first tab's label carries the waiting count, here "1" for the single submission;
        // waiting for it also means the list has loaded.
        waitUntil(() -> signUps.getString(R.string.reword_wait_exmine, "1").equals(((RadioButton) tabs.getChildAt(0)).getText().toString()));
        ListView list = find(signUps.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
        assertEquals(worker.getNickName(), text(row(list, 0), R.id.tv_sign_name));
        row(list, 0).findViewById(R.id.iv_sign_message).performClick();
        assertEquals(worker.getUserID(), shadowOf(signUps).getNextStartedActivity().getStringExtra("puserID"));
        // Clicking the row starts the review screen for a result, and that intent is reopened
        // below.
        clickRow(list, 0);

        TaskInfoForCheckActivity a = open(shadowOf(signUps).getNextStartedActivityForResult().intent);
        // 小明 is the text that signUpAndSubmit put into the task's second step.
        assertEquals("小明", ((EditText) a.findViewById(R.id.et_task_step_6_content)).getText().toString());
        a.findViewById(R.id.tv_task_info_passed).performClick();
        waitUntil(a::isFinishing);
        assertEquals("审核通过", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // 2.85 equals the stage's 3.00 reward less 5%.
        assertEquals("2.85", amounts(worker).getRewardAmount());
        assertEquals("3", detail(taskID).getOrderState());
    }

    @Test
    public void rejectingNeedsAReason() {
        accounts();
        String taskID = publishSimple();
        TaskInfoForCheckActivity a = open(taskID, signUpAndSubmit(taskID));
        a.findViewById(R.id.tv_task_info_reject).performClick();
        // reject first checks that an empty reason is refused, then sends this one.
        reject(a, "截图不清楚");
        waitUntil(a::isFinishing);
        as(worker);
        TaskInfoActivity info = TaskInfoActivityTest.open(taskID, "0", 0);
        assertEquals(a.getString(R.string.task_time_reject_reason_format, "截图不清楚"), text(info.getWindow().getDecorView(), R.id.tv_task_info_reject_reason));
        info.findViewById(R.id.tv_task_info_resubmit).performClick();
        // Resubmitting moves the order to state 2, while passing in the other test leaves it at 3.
        waitUntil(() -> "2".equals(detail(taskID).getOrderState()));
    }
}
