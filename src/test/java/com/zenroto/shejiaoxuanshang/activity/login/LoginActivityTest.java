package com.zenroto.shejiaoxuanshang.activity.login;

import android.content.Intent;
import android.widget.EditText;

import app.common.UserSession;
import app.net2.UserApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logs in through the login screen. It checks that a success stores that account's session and
 * opens the main screen on a cleared task. It also covers local checks, a wrong password, the
 * links to register and reset, and that refreshing the access token stores the new pair.
 */
public class LoginActivityTest extends AppTestCase {

    /** Registers an account through the app's requests, without keeping a session. */
    void register(String phone, String pwd) {
        // A code must be requested first, because registration uses the last code the server sent
        // to that phone.
        reply((ok, fail) -> UserRequests.sendVerifyCode("1", phone, ok, fail));
        assertEquals(100, reply((ok, fail) -> UserRequests.register(phone, server.lastCode(phone), pwd, "", "0", ok, fail)).code);
    }

    LoginActivity login(String phone, String pwd) {
        // Builds a new login screen each time; the overload below reuses an open one.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, pwd);
    }

    LoginActivity login(LoginActivity activity, String phone, String pwd) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
        activity.findViewById(R.id.tv_login_phone).performClick();
        return activity;
    }

    @Test
    public void loginKeepsTheSessionOfEachAccountAndOpensMain() {
        register("13800000001", "pwdA");
        register("13800000002", "pwdB");
        // Logging in with a second account must replace the first session, not keep it.
        for (String[] account : new String[][]{{"13800000001", "pwdA"}, {"13800000002", "pwdB"}}) {
            LoginActivity activity = login(account[0], account[1]);
            waitUntil(activity::isFinishing);
            assertEquals("登录成功", latestToast());
            Intent main = lastStarted();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The main screen starts on a cleared task, so back cannot return to the login screen.
            assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // The request carries an empty id, so its result tells whose session is in use; it
            // must match the account just typed.
            UserInfo me = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfoList("", ok, fail)).object;
            assertEquals(account[0], me.getLoginName());
            assertEquals(me.getUserID(), UserSession.getUserId(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheUserOut() {
        register("13800000001", "pwdA");
        LoginActivity activity = login("", "pwdA");
        assertEquals("请输入手机号", latestToast());
        // The same screen is reused to check each case in turn.
        login(activity, "13800000001", "");
        assertEquals("请输入密码", latestToast());
        login(activity, "13800000001", "pwdB");
        waitUntil(() -> "密码错误".equals(latestToast()));
        // After the refusal there is still no session and the screen stays open.
        assertFalse(UserSession.isLoggedIn(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_to_register).performClick();
        assertEquals(RegisterActivity.class.getName(), lastStarted().getComponent().getClassName());
        activity.findViewById(R.id.tv_login_forget_pwd).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshStoresTheNewPairAndAnswersTheCaller() {
        register("13800000001", "pwdA");
        waitUntil(login("13800000001", "pwdA")::isFinishing);
        String refreshToken = UserSession.getRefreshToken(RuntimeEnvironment.getApplication());
        // Refreshes directly through the API, outside any screen.
        UserInfo renewed = (UserInfo) reply((ok, fail) -> UserApi.refreshAccessToken(refreshToken, ok, fail)).object;
        assertEquals(renewed.getAccessToken(), UserSession.getAccessToken(RuntimeEnvironment.getApplication()));
        assertEquals(renewed.getRefreshToken(), UserSession.getRefreshToken(RuntimeEnvironment.getApplication()));
        // The refresh returns a new refresh token, and the stored one is replaced to match.
        assertFalse(refreshToken.equals(renewed.getRefreshToken()));
    }
}
