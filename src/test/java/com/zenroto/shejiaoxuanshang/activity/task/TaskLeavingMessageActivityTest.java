/*
 * Exchanges messages on a task between the worker and the publisher through the message screen's
 * comment dialog, and checks which side of the list each message appears on.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.view.CommentDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TaskLeavingMessageActivityTest extends TaskTestCase {

    /**
     * Opens the screen as me, addressed to to, and sends message through the dialog. It waits
     * until the last row shows the message in the right-hand bubble, then returns the list so the
     * caller can check more rows.
     */
    private ListView say(UserInfo me, String taskID, UserInfo to, String message) {
        as(me);
        TaskLeavingMessageActivity a = Robolectric.buildActivity(TaskLeavingMessageActivity.class,
                new Intent().putExtra("taskID", taskID).putExtra("puserID", to.getUserID())).setup().get();
        ListView list = a.findViewById(R.id.hh_lv_base);
        a.findViewById(R.id.tv_leaving_message_question).performClick();
        // Lets the dialog show before its singleton instance is read; without the pause getDialog
        // would not yet have a window to search.
        idleFor(100);
        android.view.View dialog = CommentDialogFragment.getInstance().getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_comment_bottem_content)).setText(message);
        dialog.findViewById(R.id.tv_comment_bottem_send).performClick();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItem(list.getCount() - 1) != null
                && message.equals(text(list.getAdapter().getView(list.getCount() - 1, null, list), R.id.tv_leaving_message_right_content)));
        assertEquals("留言成功", latestToast());
        return list;
    }

    @Test
    public void workerAndPublisherLeaveMessages() {
        accounts();
        String taskID = publishSimple();
        say(worker, taskID, publisher, "请问怎么截图？");
        ListView list = say(publisher, taskID, worker, "截首页即可");
        // Seen by the publisher, the worker's earlier question is row 0 on the left, while the
        // reply sent last is on the right.
        assertEquals("请问怎么截图？", text(row(list, 0), R.id.tv_leaving_message_left_content));
    }
}
