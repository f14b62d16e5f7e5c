/*
 * Checks that the browse history lists a task once its details have been loaded. One account
 * publishes a task and a second account fetches its details. The history screen then shows one row
 * with the task's title and style, and that row opens the task screen with its ID.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.ListView;

import app.net2.TaskApi;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserScanHistoryActivityTest extends ProfileTestCase {

    @Test
    public void listsTasksWhoseDetailWasLoaded() throws Exception {
        signUp("13800000051", "a12345");
        String taskID = publishTask("下载App注册");
        UserInfo viewer = signUp("13800000052", "a12345");
        // Code 101, not 100, is what an empty history answers, so this shows the list is empty
        // before any view.
        assertEquals(101, reply((ok, fail) -> app.net2.UserRequests.getBrowseRecords(viewer.getUserID(), 1, ok, fail)).code);
        // Loading the details through the API is enough to record the browse; the viewer never
        // opens a task screen.
        reply((ok, fail) -> TaskApi.getTaskDetails(viewer.getUserID(), taskID, ok, fail));

        UserScanHistoryActivity history = Robolectric.buildActivity(UserScanHistoryActivity.class).setup().get();
        ListView list = list(history.getWindow().getDecorView());
        waitUntil(() -> rows(list) == 1);
        assertEquals("下载App注册", text(row(list, 0), R.id.tv_history_title));
        assertEquals("下载注册", text(row(list, 0), R.id.tv_history_style));
        tapRow(list, 0);
        // The row passes the task's ID as the taskID extra.
        assertEquals(taskID, starts(TaskInfoActivity.class, shadowOf(history).getNextStartedActivity()).getStringExtra("taskID"));
    }
}
