/*
 * Resets a password through the forgot-password screen. The first test proves only the chosen
 * account changes. The second covers each local input check in order and two server refusals: an
 * unregistered phone and a wrong code.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.widget.EditText;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ForgetPwdActivityTest extends AppTestCase {

    /**
     * Shared by the helpers; each test must assign it before tapping.
     */
    ForgetPwdActivity screen;

    /**
     * All four fields are written on every call, so each check below changes only the field it
     * tests.
     */
    String tapConfirm(String phone, String code, String pwd, String surePwd) {
        ((EditText) screen.findViewById(R.id.et_forget_pwd_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_forget_pwd_verification_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_forget_pwd_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_forget_pwd_sure_pwd)).setText(surePwd);
        screen.findViewById(R.id.tv_forget_pwd_confirm).performClick();
        // Returns the newest toast, which holds for the synchronous input checks.
        return latestToast();
    }

    int login(String phone, String pwd) {
        // Returns the server code: 100 for success and 102 for a wrong password, as the assertions
        // below expect.
        return reply((ok, fail) -> UserRequests.login(phone, pwd, "", "1", ok, fail)).code;
    }

    @Test
    public void resetWithTheSentCodeChangesOnlyThatAccount() {
        signUp("13800000021", "old1");
        signUp("13800000022", "old2");
        screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_forget_pwd_phone)).setText("13800000021");
        // The code must be sent first, because the server hands out the code this reset uses.
        ThirdLoginTest.sendCode(screen.findViewById(R.id.tv_forget_pwd_send_verification));
        tapConfirm("13800000021", server.lastCode("13800000021"), "new1", "new1");
        waitUntil(screen::isFinishing);
        assertEquals("密码重置成功", latestToast());
        assertEquals(100, login("13800000021", "new1"));
        assertEquals(102, login("13800000021", "old1"));
        // The second account keeps its old password.
        assertEquals(100, login("13800000022", "old2"));
    }

    @Test
    public void checksAndServerRefusals() {
        screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // A ten-digit phone fails the phone check, giving the same message as an empty one.
        assertEquals("请输入手机号", tapConfirm("1380000002", "123456", "a", "a"));
        // A five-digit code counts as no code.
        assertEquals("请输入验证码", tapConfirm("13800000021", "12345", "a", "a"));
        assertEquals("请输入密码", tapConfirm("13800000021", "123456", "", "a"));
        assertEquals("请再次输入密码", tapConfirm("13800000021", "123456", "a", ""));
        assertEquals("两次输入的密码不一致", tapConfirm("13800000021", "123456", "a", "b"));
        screen.findViewById(R.id.tv_forget_pwd_send_verification).performClick();
        // Only the server knows the phone is unregistered, so the test waits for the reply.
        waitUntil(() -> "该手机号未注册".equals(latestToast()));
        signUp("13800000021", "old1");
        // The account now exists, but "123456" was never sent, so the server refuses the code and
        // the screen stays open.
        tapConfirm("13800000021", "123456", "new1", "new1");
        waitUntil(() -> "验证码错误".equals(latestToast()));
        assertFalse(screen.isFinishing());
    }
}
