package com.zenroto.shejiaoxuanshang;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.UserRequests;
import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs against its own backend stand-in, which the app reaches through the
 * app.server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start(0);
        System.setProperty("app.server.url", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Screens of this test stay registered on the process-wide EventBus; the next test starts with a new one.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies arrive from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper run the given time, e.g. for the toast that shows 300 ms after it is asked for. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the last toast (ToastLoadingManager shows its text in a custom view). */
    public static String latestToast() {
        idleFor(400);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The screen the app started last, or null. */
    public static Intent lastStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public interface Request {
        Call<String> send(BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure);
    }

    /** Sends one of the app's own requests and waits for the server's reply. */
    public static HHSoftBaseResponse reply(Request request) {
        HHSoftBaseResponse[] response = new HHSoftBaseResponse[1];
        Throwable[] error = new Throwable[1];
        request.send((call, r) -> response[0] = r, (call, t) -> error[0] = t);
        waitUntil(() -> response[0] != null || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return response[0];
    }

    /** Registers a user with the code the server sends, then signs in and keeps the session as LoginActivity does. */
    protected UserInfo signUp(String phone, String password) {
        reply((ok, fail) -> UserRequests.sendVerifyCode("1", phone, ok, fail));
        HHSoftBaseResponse registered = reply((ok, fail) ->
                UserRequests.register(phone, server.lastCode(phone), password, "", "", ok, fail));
        assertEquals(registered.msg, 100, registered.code);
        HHSoftBaseResponse login = reply((ok, fail) -> UserRequests.login(phone, password, "", "1", ok, fail));
        assertEquals(login.msg, 100, login.code);
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), (UserInfo) login.object);
        return (UserInfo) login.object;
    }

    /** The user grants the permissions the activity asked for last, as the system dialog would. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
