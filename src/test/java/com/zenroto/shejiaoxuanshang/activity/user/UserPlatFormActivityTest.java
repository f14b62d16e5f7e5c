/*
 * Checks that tapping a platform notice marks it read both on screen and on the server, and opens
 * its page. The list holds one unread notice. After the tap, the notice's URL is sent to the web
 * screen and the row icon changes to the read drawable. The stored state then reads 1.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.ImageView;
import android.widget.ListView;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.SystemInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserPlatFormActivityTest extends ProfileTestCase {

    @Test
    public void readingANoticeMarksItReadAndOpensItsPage() {
        UserInfo me = signUp("13800000071", "a12345");
        UserPlatFormActivity notices = Robolectric.buildActivity(UserPlatFormActivity.class).setup().get();
        ListView list = list(notices.getWindow().getDecorView());
        waitUntil(() -> rows(list) == 1);
        assertEquals("平台上线公告", text(row(list, 0), R.id.tv_system_platform_title));
        // The icon is told apart by the drawable resource it was created from, not by its pixels.
        assertEquals(R.drawable.user_platform_un_read, readMark(list));
        tapRow(list, 0);
        // The page starts asynchronously after the tap; peek leaves the intent in place for
        // getNextStartedActivity on the next line.
        waitUntil(() -> shadowOf(notices).peekNextStartedActivity() != null);
        assertEquals(server.baseUrl() + "notice/1", starts(WebViewHelperActivity.class, shadowOf(notices).getNextStartedActivity()).getStringExtra("url"));
        assertEquals(R.drawable.user_platform_read, readMark(list));
        // State 1 on the server's copy shows the read mark was stored, not only drawn.
        List<SystemInfo> stored = (List<SystemInfo>) reply((ok, fail) -> UserRequests.getSystemInfoList(me.getUserID(), 1, ok, fail)).object;
        assertEquals("1", stored.get(0).getState());
    }

    /**
     * Looks only at row 0 and returns the resource ID its read icon was created from, through the
     * Robolectric drawable shadow.
     */
    static int readMark(ListView list) {
        return shadowOf(((ImageView) row(list, 0).findViewById(R.id.iv_system_platform_is_read_img)).getDrawable()).getCreatedFromResId();
    }
}
