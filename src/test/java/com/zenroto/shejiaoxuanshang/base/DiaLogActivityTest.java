/*
 * Follows a forced logout that arrives by push, from the pushed message to the login screen. The
 * device token must first reach the server, and then an ordinary message posts one notification. A
 * type -1 push then opens the dialog activity, and by that point the session, the notifications
 * and the server-side token must all be cleared. Back does not close the dialog; only its right
 * button leaves, starting login as a fresh task and finishing itself.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.common.UserSession;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.zenroto.shejiaoxuanshang.utils.getui.GetuiIntentServiceTest.deliverPush;
import static com.zenroto.shejiaoxuanshang.utils.getui.GetuiIntentServiceTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiaLogActivityTest extends AppTestCase {

    @Test
    public void forcedLogoutClearsTheSessionAndLeadsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        signUp("13800000041", "pwd");
        deliverPush();
        // The token is empty until the client id is reported, so the test waits for it before
        // pushing anything.
        waitUntil(() -> !"".equals(server.deviceToken("13800000041")));
        push("{\"type\":\"16\",\"id\":\"1\",\"logoID\":\"\",\"title\":\"t\",\"content\":\"c\",\"infoUrl\":\"\",\"isStage\":\"\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This notification is posted so that the later count of zero shows that the logout
        // removed it.
        assertEquals(1, shadowOf(nm).size());

        push("{\"type\":\"-1\"}");
        // The dialog is built from the Intent the push service started, so it gets exactly the
        // extras the service set.
        DiaLogActivity dialog = Robolectric.buildActivity(DiaLogActivity.class, lastStarted()).setup().get();
        assertFalse(UserSession.isLoggedIn(app));
        assertEquals(0, shadowOf(nm).size());
        // The server's token is waited on until it is empty again rather than checked once.
        waitUntil(() -> "".equals(server.deviceToken("13800000041")));

        dialog.onBackPressed();
        // Back must not dismiss the dialog; the button below is the only way out.
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_dialog_no_same_car_right).performClick();
        Intent login = lastStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags are compared for equality, so any extra flag fails; NEW_TASK with CLEAR_TASK
        // removes the earlier screens from the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(dialog.isFinishing());
    }
}
