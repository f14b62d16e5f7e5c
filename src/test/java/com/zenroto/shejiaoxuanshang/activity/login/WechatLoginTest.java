/*
 * Runs WeChat login through the same bind-then-login path as the QQ test. Tapping the WeChat icon
 * opens PhoneBindActivity for result, and the test binds phone 13800000006 with the code the
 * server issued. It then hands the bind screen's result back to LoginActivity, waits for the
 * session, and checks that MainActivity was started. The profile read back afterwards has the
 * phone as login name and a WeChat nickname, so the WeChat identity ended up on the bound account.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.app.Application;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WechatLoginTest extends AppTestCase {

    @Test
    public void wechatLoginBindsAPhoneThenLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_third_weixin).performClick();
        ShadowActivity.IntentForResult bind = ThirdLoginTest.waitForBindScreen(login);

        PhoneBindActivity phoneBind = Robolectric.buildActivity(PhoneBindActivity.class, bind.intent).setup().get();
        ((EditText) phoneBind.findViewById(R.id.et_bind_phone)).setText("13800000006");
        ThirdLoginTest.sendCode(phoneBind.findViewById(R.id.tv_bind_send_verification));
        ((EditText) phoneBind.findViewById(R.id.et_bind_ver)).setText(server.lastCode("13800000006"));
        phoneBind.findViewById(R.id.tv_bind_sure).performClick();
        ShadowActivity bindShadow = shadowOf(phoneBind);
        // The two Robolectric activities are not linked, so the bind result is delivered to the
        // login screen by hand.
        shadowOf(login).receiveResult(bind.intent, bindShadow.getResultCode(), bindShadow.getResultIntent());
        waitUntil(() -> UserSession.isLoggedIn(app));
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());
        UserInfo me = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfoList("", ok, fail)).object;
        assertEquals("13800000006", me.getLoginName());
        assertTrue(me.getWxNickName().startsWith("微信用户"));
    }
}
