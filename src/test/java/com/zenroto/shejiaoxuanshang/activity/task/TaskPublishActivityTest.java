package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskPublishActivityTest extends TaskTestCase {

    private TaskPublishActivity open(int type, String taskID) {
        Intent intent = new Intent().putExtra("unionID", "0").putExtra("type", type);
        if (taskID != null) {
            intent.putExtra("taskID", taskID);
        }
        TaskPublishActivity activity = Robolectric.buildActivity(TaskPublishActivity.class, intent).setup().get();
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_duty_publish_server_fees).contains("%"));
        return activity;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void publishesNormalTaskWithStepAndPaysByBalance() {
        accounts();
        as(publisher);
        TaskPublishActivity a = open(0, null);
        assertEquals("平台服务费：5%", text(a.getWindow().getDecorView(), R.id.tv_duty_publish_server_fees));
        type(a, R.id.et_duty_publish_title, "关注公众号");
        a.findViewById(R.id.tv_duty_publish_type).performClick();
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        choose(1);
        type(a, R.id.et_duty_publish_label, "关注");
        a.findViewById(R.id.tv_duty_publish_registration_restrictions).performClick();
        choose(0);
        type(a, R.id.et_duty_publish_do_time, "2");
        type(a, R.id.et_duty_publish_examine_time, "1");
        type(a, R.id.et_duty_publish_registration_num, "2");
        type(a, R.id.et_duty_publish_person_money, "3.5");
        assertEquals("¥7.00", text(a.getWindow().getDecorView(), R.id.tv_duty_publish_fees));
        a.findViewById(R.id.tv_duty_add_step).performClick();
        choose(3);
        Intent step = shadowOf(a).getNextStartedActivityForResult().intent;
        AddStepInputTextActivity add = Robolectric.buildActivity(AddStepInputTextActivity.class, step).setup().get();
        type(add, R.id.et_add_step_text_title, "ABC123");
        type(add, R.id.et_add_step_text_content, "复制口令");
        add.findViewById(R.id.tv_add_step_text_add).performClick();
        shadowOf(a).receiveResult(step, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        waitUntil(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(UserPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("7.00", pay.getStringExtra("needPayPrice"));
        UserPayActivity payment = Robolectric.buildActivity(UserPayActivity.class, pay).setup().get();
        waitUntil(() -> text(payment.getWindow().getDecorView(), R.id.rb_balance_pay).contains("951.00"));
        payment.findViewById(R.id.tv_confirm_order_pay).performClick();
        confirm();
        waitUntil(payment::isFinishing);
        assertEquals("支付成功", latestToast());
        TaskInfo task = detail("1");
        assertEquals("2", task.getReviewState());
        assertEquals("7.00", task.getOrderAmount());
        assertEquals("944.00", amounts(publisher).getRechargeAmount());
    }
}
