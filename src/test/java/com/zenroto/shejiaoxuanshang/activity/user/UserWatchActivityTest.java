/*
 * Checks that the watch list shows the users the signed-in user follows, not the users they
 * invited. One user is registered with the signed-in user as inviter and another with no inviter;
 * only the second is followed. The list must then hold exactly one row, with the followed user's
 * name and a non-empty time.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.ListView;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Nothing in the app starts this screen; it is reached by its Intent. */
public class UserWatchActivityTest extends ProfileTestCase {

    @Test
    public void listsTheFollowedUsersNotTheInvitedFriends() {
        UserInfo me = signUp("13800000121", "a12345");
        register("13800000122", me.getUserID());
        String followed = register("13800000123", "");
        reply((ok, fail) -> UserRequests.followUnionUser(me.getUserID(), followed, ok, fail));
        UserWatchActivity watch = Robolectric.buildActivity(UserWatchActivity.class).setup().get();
        ListView list = list(watch.getWindow().getDecorView());
        // Waiting for exactly one row also fails the test if the invited user appears next to the
        // followed one.
        waitUntil(() -> rows(list) == 1);
        // The expected name ends in 0123, the last four digits of the followed phone number.
        assertEquals("用户0123", text(row(list, 0), R.id.tv_user_watch_name));
        assertFalse(text(row(list, 0), R.id.tv_user_watch_time).isEmpty());
    }
}
