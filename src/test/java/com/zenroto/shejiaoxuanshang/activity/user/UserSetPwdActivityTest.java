/*
 * Checks the pay-password screen's checks in order and then a successful set. After a code is
 * requested, each step fills the three fields and waits for the toast of the first check that
 * fails. A wrong code is refused by the server. The real code finishes the screen with RESULT_OK,
 * and the login password still works afterwards.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserSetPwdActivityTest extends ProfileTestCase {

    @Test
    public void setsPayPasswordWithCodeType6AfterItsChecks() {
        signUp("13800000101", "a12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSetPwdActivity.class).putExtra("phone", "13800000101");
        UserSetPwdActivity set = Robolectric.buildActivity(UserSetPwdActivity.class, intent).setup().get();
        EditText code = set.findViewById(R.id.et_user_set_pwd_input_ver);
        EditText pwd = set.findViewById(R.id.et_user_set_pwd_input_pwd);
        EditText again = set.findViewById(R.id.et_user_set_pwd_sure);
        // Each row holds code, password, repeat and the expected toast, in the order the screen
        // checks them: code, password, repeat, match, then the server's check of the code.
        String[][] steps = {{"", "", "", "请输入验证码"}, {"1", "", "", "请输入密码"}, {"1", "654321", "", "请再次输入密码"},
                {"1", "654321", "123456", "两次输入的密码不一致"}, {"1", "654321", "654321", "验证码错误"}};
        // The code is requested first, so the last step reaches the server, which rejects the code
        // 1.
        click(set, R.id.tv_user_set_pwd_get_ver);
        waitUntil(() -> toastIs("验证码已发送"));
        for (String[] s : steps) {
            code.setText(s[0]);
            pwd.setText(s[1]);
            again.setText(s[2]);
            click(set, R.id.tv_user_set_pwd_sure);
            // toastIs matches the latest toast, and each step's message differs from the one
            // before, so each wait ends on this step's toast.
            waitUntil(() -> toastIs(s[3]));
        }
        assertFalse(set.isFinishing());
        code.setText(server.lastCode("13800000101"));
        click(set, R.id.tv_user_set_pwd_sure);
        waitUntil(set::isFinishing);
        assertEquals("支付密码设置成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The login password is unchanged, so the pay password is stored apart from it.
        assertEquals(100, reply((ok, fail) -> UserRequests.login("13800000101", "a12345", "", "1", ok, fail)).code);
    }
}
