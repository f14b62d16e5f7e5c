/*
 * Exercises the settings screen. The first test puts a file in the saved-images folder so the
 * cache shows a size, clears it with a confirm, and sees the empty-cache toast on a second clear.
 * It then checks each row's target screen and extras, and that logging out clears the task, opens
 * login and resets the stored user ID. The second test cancels the account and shows that the
 * number can no longer log in. Both open the screen through open.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;

import app.common.UserSession;
import app.config.StoragePaths;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSetActivityTest extends ProfileTestCase {

    @Test
    public void clearsCacheOpensItsPagesAndLogsOut() throws Exception {
        signUp("13800000091", "a12345");
        // A 4096-byte file in the saved-images folder gives the cache a size above zero.
        File saved = new File(StoragePaths.saveImageDir, "poster.jpg");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[4096]);
        UserSetActivity set = open();
        // The pattern accepts any KB value that does not start with 0, or any MB value, since
        // other files may also be counted.
        waitUntil(() -> text(set, R.id.tv_setting_cache).matches("[1-9][0-9.]*KB|[0-9.]+MB"));
        assertEquals("当前版本v1.0", text(set, R.id.tv_setting_ver));
        click(set, R.id.ll_setting_clear_cache);
        confirm();
        // Clearing shows 0.00KB and deletes the saved file itself.
        waitUntil(() -> text(set, R.id.tv_setting_cache).equals("0.00KB"));
        assertFalse(saved.exists());
        click(set, R.id.ll_setting_clear_cache);
        // With nothing to clear, the click shows a toast instead of the dialog.
        assertEquals("暂无缓存", latestToast());

        click(set, R.id.tv_user_setting_pay_password);
        // The pay-password row passes on the phone extra that open put in the intent.
        assertEquals("13800000091", starts(UserSetPwdActivity.class, shadowOf(set).getNextStartedActivity()).getStringExtra("phone"));
        int[] pages = {R.id.tv_setting_about_us, R.id.tv_setting_privacy_agreement, R.id.tv_setting_privacy_server};
        // Paired by index with pages: each page row opens the web screen with its explainId.
        String[] explainIds = {"24", "61", "62"};
        for (int i = 0; i < pages.length; i++) {
            click(set, pages[i]);
            assertEquals(explainIds[i], starts(WebViewHelperActivity.class, shadowOf(set).getNextStartedActivity()).getStringExtra("explainId"));
        }
        click(set, R.id.tv_setting_feed_back);
        starts(UserSettingFeedbackActivity.class, shadowOf(set).getNextStartedActivity());
        click(set, R.id.tv_user_setting_message);
        starts(UserMessageActivity.class, shadowOf(set).getNextStartedActivity());

        click(set, R.id.tv_setting_out_login);
        confirm();
        Intent login = starts(LoginActivity.class, shadowOf(set).getNextStartedActivity());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A stored user ID of "0" is the signed-out state.
        assertEquals("0", UserSession.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() {
        signUp("13800000092", "a12345");
        UserSetActivity set = open();
        click(set, R.id.tv_setting_cancellation);
        confirm();
        waitUntil(set::isFinishing);
        assertEquals("账号已注销", latestToast());
        starts(LoginActivity.class, shadowOf(set).getNextStartedActivity());
        // After cancellation the server reports the number as unregistered.
        assertEquals("该手机号未注册", reply((ok, fail) -> UserRequests.login("13800000092", "a12345", "", "1", ok, fail)).msg);
    }

    /**
     * The phone extra is always the first test's number, whichever account is signed in.
     */
    static UserSetActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSetActivity.class).putExtra("phone", "13800000091");
        return Robolectric.buildActivity(UserSetActivity.class, intent).setup().get();
    }
}
