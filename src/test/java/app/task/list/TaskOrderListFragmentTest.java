/*
 * Checks UserOrderIndexActivity for a worker: one task's stage is submitted and approved by the
 * publisher, another is only enrolled. The first tab counts the open order, its row opens that
 * task, and its first action cancels and then deletes it; the second tab then counts the approved
 * order.
 */
package app.task.list;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskTestCase;
import com.zenroto.shejiaoxuanshang.activity.task.UserOrderIndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TaskOrderListFragmentTest extends TaskTestCase {

    @Test
    public void workerSeesOrdersByTabAndCancelsThenDeletes() {
        accounts();
        String passed = publishSimple();
        // signUpAndSubmit returns the stage ID that the publisher approves with state "1" after
        // as(publisher).
        String stage = signUpAndSubmit(passed);
        as(publisher);
        ok(reply((s, f) -> app.net2.UserRequests.editUserTaskStage(publisher.getUserID(), stage, passed, "1", "", s, f)));
        String doing = publishSimple();
        enroll(doing);

        UserOrderIndexActivity a = Robolectric.buildActivity(UserOrderIndexActivity.class).setup().get();
        RadioGroup tabs = a.findViewById(R.id.rg_order);
        // The counted tab label appears only once the orders have loaded, so it serves as the load
        // signal.
        waitUntil(() -> "进行中(1)".equals(((TextView) tabs.getChildAt(0)).getText().toString()));
        ListView list = find(a.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
        assertEquals(a.getString(R.string.order_state_no_submit), text(row(list, 0), R.id.tv_order_state));
        clickRow(list, 0);
        Intent detail = started(a, TaskInfoActivity.class);
        assertEquals(doing, detail.getStringExtra("taskID"));

        // The same action cancels first and deletes on the second click; the tab label then loses
        // its count.
        row(list, 0).findViewById(R.id.tv_order_oper_1).performClick();
        waitUntil(() -> a.getString(R.string.order_state_cancel_yes).equals(text(row(list, 0), R.id.tv_order_state)));
        assertEquals("已取消报名", latestToast());
        row(list, 0).findViewById(R.id.tv_order_oper_1).performClick();
        waitUntil(() -> "进行中".equals(((TextView) tabs.getChildAt(0)).getText().toString()));
        assertEquals("删除成功", latestToast());
        // Checking the second tab loads the approved orders, which count the stage approved
        // earlier.
        tabs.check(tabs.getChildAt(1).getId());
        waitUntil(() -> "已通过(1)".equals(((TextView) tabs.getChildAt(1)).getText().toString()));
    }
}
