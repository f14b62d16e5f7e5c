/*
 * Drives the push intent service and provides two helpers used by other tests: deliverPush runs
 * each queued service start, and push feeds a JSON payload through the push manager and then
 * delivers it. The test checks that the client id is stored and reported only for the last account
 * signed up. Task messages must become notifications whose ids equal their type and whose target
 * is the task screen. A type -1 message must open the dialog only while a user is logged in.
 */
package com.zenroto.shejiaoxuanshang.utils.getui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.common.UserSession;
import app.config.PrefKeys;
import app.utils.SharedPreferencesUtils;

import com.igexin.sdk.PushManager;
import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.base.DiaLogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GetuiIntentServiceTest extends AppTestCase {

    /** Runs the push service with each Intent the Getui stand-in started it with, as the system would. */
    public static void deliverPush() {
        Intent intent;
        // getNextStartedService removes each Intent it returns, so the loop stops when the queue
        // is empty and no Intent runs twice.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // create() then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0
            // and start id 1.
            Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
        }
    }

    public static void push(String json) {
        // The task and message ids stay fixed; only the UTF-8 payload differs between pushes.
        PushManager.getInstance().receiveMessage("task1", "msg1", json.getBytes(StandardCharsets.UTF_8));
        deliverPush();
    }

    @Test
    public void clientIdIsReportedAndMessagesAreRouted() {
        Application app = RuntimeEnvironment.getApplication();
        signUp("13800000031", "pwd");
        signUp("13800000032", "pwd");
        deliverPush();
        String cid = SharedPreferencesUtils.getValue(app, PrefKeys.clientIdKey, "");
        // The client id must be stored locally before it can be compared with the server's token.
        assertTrue(!cid.isEmpty());
        waitUntil(() -> cid.equals(server.deviceToken("13800000032")));
        // The first account's token stays empty, so the id is reported only for the account that
        // signed up last.
        assertEquals("", server.deviceToken("13800000031"));

        push("{\"type\":\"19\",\"id\":\"1\",\"logoID\":\"7\",\"title\":\"t\",\"content\":\"任务已通过\",\"infoUrl\":\"\",\"isStage\":\"1\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 19, the same number as the message type.
        Notification n = shadowOf(nm).getNotification(19);
        assertEquals("任务已通过", shadowOf(n).getContentText().toString());
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TaskInfoActivity.class.getName(), target.getComponent().getClassName());
        // taskID is taken from the payload's logoID, "7", and isStage passes through unchanged as
        // "1".
        assertEquals("7", target.getStringExtra("taskID"));
        assertEquals("1", target.getStringExtra("isStage"));

        push("{\"type\":\"12\",\"id\":\"2\",\"logoID\":\"101\",\"title\":\"t\",\"content\":\"新报名\",\"infoUrl\":\"\",\"isStage\":\"0\"}");
        push("{\"type\":\"18\",\"id\":\"3\",\"logoID\":\"202\",\"title\":\"t\",\"content\":\"新提交\",\"infoUrl\":\"\",\"isStage\":\"0\"}");
        // Types 12 and 18 are both pushed; the type 12 notification still opens task "101" from
        // its own logoID, not the later push's "202".
        assertEquals("101", shadowOf(shadowOf(nm).getNotification(12).contentIntent).getSavedIntent().getStringExtra("taskID"));

        push("{\"type\":\"-1\"}");
        assertEquals(DiaLogActivity.class.getName(), lastStarted().getComponent().getClassName());

        // Once the session is cleared, the same type -1 push starts no activity.
        UserSession.clearUserInfo(app);
        push("{\"type\":\"-1\"}");
        assertNull(lastStarted());
    }
}
