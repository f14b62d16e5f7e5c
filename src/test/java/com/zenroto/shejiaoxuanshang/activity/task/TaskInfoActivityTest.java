package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.net2.TaskApi;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskInfoActivityTest extends TaskTestCase {

    static TaskInfoActivity open(String taskID, String isStage, int mark) {
        Intent intent = new Intent().putExtra("taskID", taskID).putExtra("isStage", isStage).putExtra("mark", mark);
        TaskInfoActivity a = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        waitUntil(() -> !text(a.getWindow().getDecorView(), R.id.tv_task_info_title).isEmpty());
        return a;
    }

    @Test
    public void workerSignsUpSubmitsAndUrges() {
        accounts();
        String taskID = publishSimple();
        as(worker);
        TaskInfoActivity a = open(taskID, "0", 0);
        assertEquals("关注公众号", text(a.getWindow().getDecorView(), R.id.tv_task_info_title));
        a.findViewById(R.id.tv_task_info_sign_up).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("报名成功", latestToast());
        Intent success = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskSignUpSuccessActivity.class.getName(), success.getComponent().getClassName());

        TaskInfoActivity b = open(taskID, "0", 0);
        assertEquals(a.getString(R.string.order_state_no_submit), text(b.getWindow().getDecorView(), R.id.tv_task_info_state));
        b.findViewById(R.id.tv_task_info_submit).performClick();
        assertEquals(b.getString(R.string.order_step_content_empty), latestToast());
        ((EditText) b.findViewById(R.id.et_task_step_6_content)).setText("小明");
        b.findViewById(R.id.tv_task_info_submit).performClick();
        waitUntil(() -> b.getString(R.string.order_state_check_ing).equals(text(b.getWindow().getDecorView(), R.id.tv_task_info_state)));
        assertEquals("提交成功", latestToast());
        b.findViewById(R.id.tv_task_info_urge).performClick();
        waitUntil(() -> "已提醒发布者尽快审核".equals(latestToast()));
    }

    @Test
    public void unionOwnerRejectsWithReasonAndPasses() {
        String rejected = unionTaskUnderReview();
        String passed = publish(worker, detail(rejected).getUnionID(), 1, "0", ONE_STAGE);
        as(publisher);
        TaskInfoActivity a = open(rejected, "0", 1);
        assertEquals(a.getString(R.string.reword_waiting_exmain), text(a.getWindow().getDecorView(), R.id.tv_task_info_state));
        a.findViewById(R.id.tv_task_info_reject).performClick();
        EditText reason = find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), EditText.class);
        reason.getRootView().findViewById(R.id.tv_pop_apply_submit).performClick();
        assertEquals(a.getString(R.string.input_no_pass_reason), latestToast());
        reason.setText("标题不清楚");
        reason.getRootView().findViewById(R.id.tv_pop_apply_submit).performClick();
        waitUntil(() -> a.getString(R.string.union_check_refuse_yes).equals(text(a.getWindow().getDecorView(), R.id.tv_task_info_state)));
        assertEquals("标题不清楚", detail(rejected).getNoPassReason());

        TaskInfoActivity b = open(passed, "0", 1);
        b.findViewById(R.id.tv_task_info_passed).performClick();
        waitUntil(() -> b.getString(R.string.reword_show_ing).equals(text(b.getWindow().getDecorView(), R.id.tv_task_info_state)));
        assertEquals("审核完成", latestToast());
    }

    private static String state(TaskInfoActivity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_task_info_state);
    }

    /** Clicks the button and waits for the message it brings. */
    private static void tap(TaskInfoActivity a, int button, String message) {
        a.findViewById(button).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null && message.equals(latestToast()));
    }

    @Test
    public void workerCancelsDeletesAndResignsAfterTimeout() throws Exception {
        accounts();
        hours = "0.0005";
        String taskID = publishSimple();
        as(worker);
        ok(reply((s, f) -> TaskApi.addTaskStage(worker.getUserID(), taskID, s, f)));
        TaskInfoActivity a = open(taskID, "0", 0);
        tap(a, R.id.tv_task_info_cancel, "已取消报名");
        waitUntil(() -> a.getString(R.string.order_state_cancel_yes).equals(state(a)));
        tap(a, R.id.tv_task_info_delete, "删除成功");
        assertTrue(a.isFinishing());

        ok(reply((s, f) -> TaskApi.addTaskStage(worker.getUserID(), taskID, s, f)));
        Thread.sleep(2000);
        TaskInfoActivity b = open(taskID, "0", 0);
        assertEquals(b.getString(R.string.order_state_no_submit_over_time), state(b));
        tap(b, R.id.tv_task_info_resign, "重新报名成功");
        waitUntil(() -> b.getString(R.string.order_state_no_submit).equals(state(b)));
    }

    @Test
    public void ownerPaysPausesReopensCancelsAndRepublishes() {
        accounts();
        as(publisher);
        String taskID = optString(ok(reply((s, f) -> TaskApi.addTask("0", publisher.getUserID(), "1", "关注", "关注公众号", "0", "0", "0",
                "2", "1", "2", "", "0", "0", "0", ONE_STAGE, s, f))).result, "taskID");
        TaskInfoActivity a = open(taskID, "0", 1);
        assertEquals(a.getString(R.string.reword_waiting_pay), state(a));
        a.findViewById(R.id.tv_task_info_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("6.00", pay.getStringExtra("needPayPrice"));
        pay(pay.getStringExtra("orderSN"), "4");
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(() -> a.getString(R.string.reword_show_ing).equals(state(a)));

        tap(a, R.id.tv_task_info_pause, "任务已暂停");
        tap(open(taskID, "0", 1), R.id.tv_task_info_open, "任务已开启");
        TaskInfoActivity b = open(taskID, "0", 1);
        b.findViewById(R.id.tv_task_info_check).performClick();
        assertEquals(UserSignupActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        tap(b, R.id.tv_task_info_cancel, "任务已取消");
        TaskInfoActivity c = open(taskID, "0", 1);
        c.findViewById(R.id.tv_task_info_republish).performClick();
        Intent again = shadowOf(c).getNextStartedActivity();
        TaskPublishActivity p = Robolectric.buildActivity(TaskPublishActivity.class, again).setup().get();
        waitUntil(() -> !text(p.getWindow().getDecorView(), R.id.et_duty_publish_title).isEmpty());
        p.findViewById(R.id.tv_include_bottom_publish).performClick();
        waitUntil(p::isFinishing);
        assertEquals(UserPayActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", detail(taskID).getTaskState());
    }
}
