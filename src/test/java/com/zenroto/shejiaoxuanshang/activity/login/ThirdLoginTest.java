/*
 * Exercises the QQ login path. Tapping the QQ icon on LoginActivity leads to PhoneBindActivity
 * started for result with request code 10, and the bind result goes back to LoginActivity, which
 * logs in and opens MainActivity. Activities built separately by Robolectric are not linked, so
 * each test passes the result into receiveResult itself. The second test checks that once the same
 * QQ account logs in again, the earlier token keeps failing with 401 instead of answering as some
 * account. sendCode and waitForBindScreen are shared with the other login tests.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ThirdLoginTest extends AppTestCase {

    @Test
    public void qqLoginBindsAPhoneThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_third_qq).performClick();
        // The bind screen appears only after the QQ step answers, hence the polling wait instead
        // of a single read.
        ShadowActivity.IntentForResult bind = waitForBindScreen(login);

        PhoneBindActivity phoneBind = Robolectric.buildActivity(PhoneBindActivity.class, bind.intent).setup().get();
        EditText phone = phoneBind.findViewById(R.id.et_bind_phone);
        EditText code = phoneBind.findViewById(R.id.et_bind_ver);
        // A ten-digit number is refused by the bind screen before any code is sent.
        phone.setText("1380000000");
        phoneBind.findViewById(R.id.tv_bind_send_verification).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        phone.setText("13800000003");
        sendCode(phoneBind.findViewById(R.id.tv_bind_send_verification));
        assertEquals("验证码已发送", latestToast());
        // A made-up code gets the same message the screen gives for a missing code. After that,
        // the code the server actually issued is entered.
        code.setText("12345");
        phoneBind.findViewById(R.id.tv_bind_sure).performClick();
        assertEquals("请输入验证码", latestToast());
        code.setText(server.lastCode("13800000003"));
        phoneBind.findViewById(R.id.tv_bind_sure).performClick();
        assertTrue(phoneBind.isFinishing());

        ShadowActivity bindShadow = shadowOf(phoneBind);
        // Delivers PhoneBindActivity's result code and intent to LoginActivity under the original
        // request, as the framework would between real activities.
        shadowOf(login).receiveResult(bind.intent, bindShadow.getResultCode(), bindShadow.getResultIntent());
        waitUntil(() -> UserSession.isLoggedIn(login));
        Intent main = lastStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        UserInfo me = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfoList("", ok, fail)).object;
        assertEquals("13800000003", me.getLoginName());
        // The account for phone 13800000003 now carries a QQ openID, so binding tied the QQ
        // identity to that phone.
        assertFalse(me.getqQOpenID().isEmpty());
    }

    @Test
    public void aTokenReplacedElsewhereIsNotRefreshedIntoAnotherAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // A second account exists and is logged out. Any reply answered under some account would
        // therefore surface in the failure message below, naming its login name.
        signUp("13800000004", "pwd");
        UserSession.logout(app, null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_third_qq).performClick();
        ShadowActivity.IntentForResult bind = waitForBindScreen(login);
        // Skips the bind screen's UI: the code is requested directly, and a hand-built RESULT_OK
        // intent carries the phone and verificationCode extras.
        reply((ok, fail) -> UserRequests.sendVerifyCode("0", "13800000005", ok, fail));
        shadowOf(login).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("phone", "13800000005")
                .putExtra("verificationCode", server.lastCode("13800000005")));
        waitUntil(() -> UserSession.isLoggedIn(app));
        String openId = ((UserInfo) reply((ok, fail) -> UserRequests.getUserInfoList("", ok, fail)).object).getqQOpenID();

        // The same QQ account signs in on another phone: this phone's token is no longer known.
        assertEquals(100, reply((ok, fail) -> UserRequests.thirdPartyLogin(openId, "2", ok, fail)).code);
        // Runs twice, half a second apart, so a request made after the first 401 is also refused
        // rather than answered. The success callback fails the test with the login name it got.
        for (int i = 0; i < 2; i++) {
            Throwable[] error = new Throwable[1];
            UserRequests.getUserInfoList("", (c, r) -> fail("answered as " + ((UserInfo) r.object).getLoginName()),
                    (c, t) -> error[0] = t);
            waitUntil(() -> error[0] != null);
            assertEquals("401", error[0].getMessage());
            // Pauses by polling the clock through waitUntil instead of sleeping.
            long refreshed = System.currentTimeMillis() + 500;
            waitUntil(() -> System.currentTimeMillis() > refreshed);
        }
    }

    /** Taps "send code" and waits for the countdown that starts on the server's answer. */
    static void sendCode(TextView view) {
        // Compares against the label captured before the tap, so the wait ends on the first change
        // of text.
        String before = view.getText().toString();
        view.performClick();
        waitUntil(() -> !before.equals(view.getText().toString()));
    }

    /**
     * Holds the result in a one-element array because the lambda cannot assign a local. Each poll
     * takes the next queued intent, and the result must be PhoneBindActivity with request code 10.
     */
    static ShadowActivity.IntentForResult waitForBindScreen(Activity login) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(PhoneBindActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(10, started[0].requestCode);
        return started[0];
    }
}
