/*
 * Exercises RewordListActivity for a task owner: one shown task and one unpaid task are published,
 * then act clicks one of a row's four actions and, when a state text is given, waits for the row
 * to show it. open sets the a and list fields that act reads, so it must run first. Row 0 starts
 * as the unpaid task, whose second action opens payment for its order; later steps expect row 0 to
 * be the shown task, whose ID the sign-up screen carries.
 */
package app.task.list;

import android.content.Intent;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskTestCase;
import com.zenroto.shejiaoxuanshang.activity.user.RewordListActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RewordListFragmentTest extends TaskTestCase {

    private RewordListActivity a;
    private ListView list;

    private void open() {
        a = Robolectric.buildActivity(RewordListActivity.class).setup().get();
        // The list has no lookup by id here; the first ListView inside fragment 0's view is used.
        list = find(a.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
    }

    /** Clicks the n-th action of row i, then waits until the row's state reads the text given. */
    private void act(int i, int n, String state) {
        // n indexes these four actions, 0 to 3; a null state skips the wait for actions that only
        // start a screen.
        int[] ids = {R.id.ll_reword_task_sate1, R.id.ll_reword_task_sate2, R.id.ll_reword_task_sate3, R.id.ll_reword_task_sate4};
        row(list, i).findViewById(ids[n]).performClick();
        if (state != null) {
            waitUntil(() -> state.equals(text(row(list, i), R.id.tv_reword_task_state)));
        }
    }

    @Test
    public void ownerManagesTasksFromTheRows() {
        accounts();
        String shown = publishSimple();
        String unpaid = unpaid(publisher, "0", 1, "0", ONE_STAGE);
        open();
        assertEquals(publisher.getNickName(), text(a.getWindow().getDecorView(), R.id.tv_reword_name));
        act(0, 1, null);
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(optString(unpaid, "orderSN"), pay.getStringExtra("orderSN"));
        assertEquals("3.00", pay.getStringExtra("needPayPrice"));
        act(0, 0, a.getString(R.string.reword_show_ing));

        // The second action toggles the task between stopped and showing.
        act(0, 1, a.getString(R.string.reword_have_stop_text));
        act(0, 1, a.getString(R.string.reword_show_ing));
        act(0, 2, null);
        started(a, TaskPublishActivity.class);
        act(0, 3, null);
        Intent signUps = started(a, UserSignupActivity.class);
        assertEquals(shown, signUps.getStringExtra("taskID"));
        clickRow(list, 0);
        Intent detail = started(a, TaskInfoActivity.class);
        assertEquals(1, detail.getIntExtra("mark", 0));
        // The first action finally cancels the task, after which the publisher's recharge amount
        // reads 951.00.
        act(0, 0, a.getString(R.string.task_state_cancel_yes));
        assertEquals("951.00", amounts(publisher).getRechargeAmount());
    }
}
