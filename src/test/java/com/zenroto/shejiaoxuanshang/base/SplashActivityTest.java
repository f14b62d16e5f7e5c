/*
 * Tests the splash screen's first start: the privacy consent dialog, the permission request, and a
 * countdown of about three seconds that ends in login. agreed() builds a focused splash and
 * accepts consent, so later tests start at the permission step. loginsStarted() counts the login
 * starts. Two further tests show that granting during a pause, and recreating mid-countdown, each
 * still lead to exactly one login.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.app.Dialog;
import android.content.Intent;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstStartAsksForPrivacyConsentThenCountsDownToLogin() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The controller reports window focus explicitly; agreed() repeats the same step before it
        // looks for the dialog.
        controller.windowFocusChanged(true);
        SplashActivity splash = controller.get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_dpp_agree).performClick();
        assertFalse(privacy.isShowing());

        grantRequestedPermissions(splash);
        // 2900 ms then 200 ms bracket the countdown: the splash is still open just before 3000 ms
        // and has started login by 3100 ms.
        idleFor(2900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static ActivityController<SplashActivity> agreed() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_agree).performClick();
        return controller;
    }

    /** How many times the app opened the login screen; the permission requests are skipped. */
    private static int loginsStarted() {
        int count = 0;
        // The loop stops only when lastStarted() returns null, so each call must give back a
        // further started Intent; intents without a component or for other screens are read past
        // without counting.
        for (Intent started = lastStarted(); started != null; started = lastStarted()) {
            if (started.getComponent() != null && LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void permissionsGrantedInTheSystemDialogOpenTheNextScreenOnce() {
        ActivityController<SplashActivity> controller = agreed();
        // Pause, grant, resume mimics the system permission dialog covering the splash; a count of
        // one shows that the grant and the resume do not both start login.
        controller.pause();
        grantRequestedPermissions(controller.get());
        controller.resume();
        idleFor(3100);
        assertEquals(1, loginsStarted());
    }

    @Test
    public void aSplashRecreatedDuringTheCountdownStillLeaves() {
        ActivityController<SplashActivity> controller = agreed();
        grantRequestedPermissions(controller.get());
        // The activity is recreated 1000 ms into the countdown; 3100 ms later the new instance
        // must be finishing and login must have started only once.
        idleFor(1000);
        controller.recreate();
        controller.windowFocusChanged(true);
        idleFor(3100);
        assertTrue(controller.get().isFinishing());
        assertEquals(1, loginsStarted());
    }
}
