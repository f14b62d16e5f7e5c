package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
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
}
