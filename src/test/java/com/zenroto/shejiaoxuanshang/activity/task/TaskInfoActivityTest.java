/*
 * Drives TaskInfoActivity through a task's lifecycle from the worker's and the publisher's side,
 * using TaskTestCase helpers such as accounts, publishSimple, enroll and detail. open builds the
 * screen and waits for its title to load, shows waits for the state label to read a given string,
 * and tap clicks a button and waits for a given toast. Each step waits on what the screen shows,
 * not on the request, which keeps the order even though the server answers asynchronously. Screens
 * the task screen starts are built from the intents it recorded.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.RewordListActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskInfoActivityTest extends TaskTestCase {

    /**
     * The worker-side tests pass mark 0 and the publisher-side ones pass 1; isStage is passed as a
     * string.
     */
    static TaskInfoActivity open(String taskID, String isStage, int mark) {
        return open(new Intent().putExtra("taskID", taskID).putExtra("isStage", isStage).putExtra("mark", mark));
    }

    static TaskInfoActivity open(Intent intent) {
        TaskInfoActivity a = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        // The title stays empty until the task details arrive, so every later read sees a loaded
        // screen.
        waitUntil(() -> !state(a, R.id.tv_task_info_title).isEmpty());
        return a;
    }

    private static String state(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String state(TaskInfoActivity a) {
        return state(a, R.id.tv_task_info_state);
    }

    private static void shows(TaskInfoActivity a, int state) {
        // Reads the resource string and the state label on each poll, ending once the task reaches
        // that state.
        waitUntil(() -> a.getString(state).equals(state(a)));
    }

    /** Clicks the button and waits for the message it brings. */
    private static void tap(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        // Also matches the exact message, because an earlier toast stays the latest until a new
        // one appears.
        waitUntil(() -> ShadowToast.getLatestToast() != null && message.equals(latestToast()));
    }

    @Test
    public void workerSignsUpSeesSuccessSubmitsAndUrges() {
        accounts();
        String taskID = publishSimple();
        as(worker);
        TaskInfoActivity a = open(taskID, "0", 0);
        tap(a, R.id.tv_task_info_sign_up, "报名成功");
        // Builds the sign-up result screen from the intent the task screen started. Its deadline
        // line uses the end time the server reports for the task.
        TaskSignUpSuccessActivity done = Robolectric.buildActivity(TaskSignUpSuccessActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(done.getString(R.string.order_deadline_time_format, detail(taskID).getEndTime()), state(done, R.id.tv_task_sign_up_su_time));
        done.findViewById(R.id.tv_task_sign_up_su_look).performClick();

        TaskInfoActivity b = open(shadowOf(done).getNextStartedActivity());
        shows(b, R.string.order_state_no_submit);
        // Submitting with the text step empty is refused before the filled submission.
        tap(b, R.id.tv_task_info_submit, b.getString(R.string.order_step_content_empty));
        ((EditText) b.findViewById(R.id.et_task_step_6_content)).setText("小明");
        tap(b, R.id.tv_task_info_submit, "提交成功");
        shows(b, R.string.order_state_check_ing);
        tap(b, R.id.tv_task_info_urge, "已提醒发布者尽快审核");
    }

    @Test
    public void unionOwnerRejectsWithReasonAndPasses() {
        String rejected = unionTaskUnderReview();
        // A second task in the same union, used for the pass branch.
        String passed = publish(worker, detail(rejected).getUnionID(), 1, "0", ONE_STAGE);
        as(publisher);
        TaskInfoActivity a = open(rejected, "0", 1);
        shows(a, R.string.reword_waiting_exmain);
        a.findViewById(R.id.tv_task_info_reject).performClick();
        // The reason entered here later appears to the worker in the reward list's popup.
        reject(a, "标题不清楚");
        shows(a, R.string.union_check_refuse_yes);
        as(worker);
        RewordListActivity mine = Robolectric.buildActivity(RewordListActivity.class).setup().get();
        ListView list = find(mine.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
        // Row 1 of the worker's list holds the rejected task, and tapping its state area opens the
        // popup with the reason.
        row(list, 1).findViewById(R.id.ll_reword_task_sate1).performClick();
        assertEquals("标题不清楚", text(shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_reword_reason));
        as(publisher);

        TaskInfoActivity b = open(passed, "0", 1);
        b.findViewById(R.id.tv_task_info_passed).performClick();
        shows(b, R.string.reword_show_ing);
        assertEquals("审核完成", latestToast());
    }

    @Test
    public void workerCancelsDeletesAndResignsAfterTimeout() throws Exception {
        accounts();
        String taskID = publishSimple();
        enroll(taskID);
        TaskInfoActivity a = open(taskID, "0", 0);
        tap(a, R.id.tv_task_info_cancel, "已取消报名");
        shows(a, R.string.order_state_cancel_yes);
        tap(a, R.id.tv_task_info_delete, "删除成功");
        assertTrue(a.isFinishing());

        // hours is set before publishing the next task. 0.0005 hours is 1.8 seconds, so the
        // 2-second sleep leaves that enrollment past its limit.
        hours = "0.0005";
        String late = publishSimple();
        enroll(late);
        Thread.sleep(2000);
        TaskInfoActivity b = open(late, "0", 0);
        shows(b, R.string.order_state_no_submit_over_time);
        tap(b, R.id.tv_task_info_resign, "重新报名成功");
        shows(b, R.string.order_state_no_submit);
    }

    @Test
    public void ownerPaysPausesReopensCancelsAndRepublishes() {
        accounts();
        // The task starts unpaid. The pay screen asks for 6.00, the order is paid through pay, and
        // RESULT_OK is then delivered by hand.
        String taskID = optString(unpaid(publisher, "0", 2, "0", ONE_STAGE), "taskID");
        TaskInfoActivity a = open(taskID, "0", 1);
        shows(a, R.string.reword_waiting_pay);
        a.findViewById(R.id.tv_task_info_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("6.00", pay.getStringExtra("needPayPrice"));
        pay(pay.getStringExtra("orderSN"), "4");
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        shows(a, R.string.reword_show_ing);

        // After pausing, each later action opens a fresh screen, which reads the task state anew
        // from the server.
        tap(a, R.id.tv_task_info_pause, "任务已暂停");
        tap(open(taskID, "0", 1), R.id.tv_task_info_open, "任务已开启");
        TaskInfoActivity b = open(taskID, "0", 1);
        b.findViewById(R.id.tv_task_info_check).performClick();
        started(b, UserSignupActivity.class);
        tap(b, R.id.tv_task_info_cancel, "任务已取消");
        TaskInfoActivity c = open(taskID, "0", 1);
        // Republishing opens TaskPublishActivity with the cancelled task's title filled in.
        // Publishing again leads to UserPayActivity, and the task's state then reads 2.
        c.findViewById(R.id.tv_task_info_republish).performClick();
        Intent again = shadowOf(c).getNextStartedActivity();
        TaskPublishActivity p = Robolectric.buildActivity(TaskPublishActivity.class, again).setup().get();
        waitUntil(() -> !text(p.getWindow().getDecorView(), R.id.et_duty_publish_title).isEmpty());
        p.findViewById(R.id.tv_include_bottom_publish).performClick();
        waitUntil(p::isFinishing);
        started(p, UserPayActivity.class);
        assertEquals("2", detail(taskID).getTaskState());
    }
}
