/*
 * Drives the registration screen under Robolectric against the test server. Each test builds a
 * fresh RegisterActivity, fills its fields, taps confirm, and then reads the latest toast or
 * queries the server through reply. The happy path sends a real code with ThirdLoginTest.sendCode
 * and reads it back with server.lastCode, so the entered code is the one the server issued. The
 * agreement test follows the checkbox's clickable span into WebViewHelperActivity and waits for
 * its page to load.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenvirix.view.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestCase {

    RegisterActivity screen;

    /**
     * Sets all four fields before every tap, so the caller controls exactly one bad field per
     * call. The toast is read at once after the click, without waiting, so it only suits checks
     * the screen answers before any server reply.
     */
    String tapRegister(String phone, String pwd, String code, String surePwd) {
        ((EditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_register_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_register_verification_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_register_sure_pwd)).setText(surePwd);
        screen.findViewById(R.id.tv_register_sure).performClick();
        return latestToast();
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        // Two accounts are registered so the later login can try the second phone with the first
        // phone's password and expect a different answer than the right pair gets.
        for (String phone : new String[]{"13800000011", "13800000012"}) {
            screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
            // The send-code tap must finish before server.lastCode is read, or the server holds no
            // code for this phone yet.
            ThirdLoginTest.sendCode(screen.findViewById(R.id.tv_register_send_verification));
            ((CheckBox) screen.findViewById(R.id.cb_login_agree)).setChecked(true);
            tapRegister(phone, "pwd" + phone, server.lastCode(phone), "pwd" + phone);
            // Waiting for the screen to finish orders the toast check after the server's answer to
            // the registration.
            waitUntil(screen::isFinishing);
            assertEquals("注册成功", latestToast());
        }
        assertEquals(100, reply((ok, fail) -> UserRequests.login("13800000011", "pwd13800000011", "", "1", ok, fail)).code);
        assertEquals("密码错误", reply((ok, fail) -> UserRequests.login("13800000012", "pwd13800000011", "", "1", ok, fail)).msg);
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.findViewById(R.id.tv_register_send_verification).performClick();
        assertEquals("请输入手机号", latestToast());
        // Each row differs from a valid form in one field, and the expected message moves on as
        // the earlier field is fixed. This pins the check order: phone, password, code,
        // confirmation, match, then the agreement box, which is still unchecked.
        assertEquals("请输入手机号", tapRegister("", "a", "1", "a"));
        assertEquals("请输入密码", tapRegister("13800000011", "", "1", "a"));
        assertEquals("请输入验证码", tapRegister("13800000011", "a", "", "a"));
        assertEquals("请再次输入密码", tapRegister("13800000011", "a", "1", ""));
        assertEquals("两次输入的密码不一致", tapRegister("13800000011", "a", "1", "b"));
        assertEquals("请先阅读并同意平台用户注册协议", tapRegister("13800000011", "a", "1", "a"));
        // The server still knows no account for this phone, so none of the refused taps registered
        // it.
        assertEquals("该手机号未注册", reply((ok, fail) -> UserRequests.login("13800000011", "a", "", "1", ok, fail)).msg);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheRegistrationAgreement() {
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        CheckBox agree = screen.findViewById(R.id.cb_login_agree);
        Spanned text = (Spanned) agree.getText();
        // Clicks the first clickable span in the checkbox label, which starts the page carrying
        // explainId.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agree);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("17", page.getStringExtra("explainId"));

        WebViewHelperActivity web = Robolectric.buildActivity(WebViewHelperActivity.class, page).setup().get();
        X5WebView view = web.findViewById(R.id.wv_helper);
        // The web view's URL is set later, so the test waits for it; explainId 17 becomes the path
        // explain/17 on the test server.
        waitUntil(() -> view.getUrl() != null);
        assertEquals(server.baseUrl() + "explain/17", view.getUrl());
    }
}
