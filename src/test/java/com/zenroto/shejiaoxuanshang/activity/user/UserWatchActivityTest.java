package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Nothing in the app starts this screen; it is reached by its Intent. */
public class UserWatchActivityTest extends ProfileTestCase {

    @Test
    public void listsTheInvitedFriends() {
        UserInfo me = signUp("13800000121", "a12345");
        register("13800000122", me.getUserID());
        UserWatchActivity watch = Robolectric.buildActivity(UserWatchActivity.class).setup().get();
        ListView list = list(watch.getWindow().getDecorView());
        waitUntil(() -> rows(list) == 1);
        assertEquals("用户0122", text(row(list, 0), R.id.tv_user_watch_name));
        assertFalse(text(row(list, 0), R.id.tv_user_watch_time).isEmpty());
    }
}
