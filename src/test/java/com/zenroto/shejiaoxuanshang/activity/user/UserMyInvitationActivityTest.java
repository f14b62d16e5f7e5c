/*
 * Follows the invitation screens for an account with one referral. The count shows 1 and the
 * reward 1.00, the poster button opens the share screen, and the friends button leads to a list.
 * That list's single row opens the invited friend's home page with the friend's ID.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserMyInvitationActivityTest extends ProfileTestCase {

    @Test
    public void showsRewardAndInvitedFriendsAndLeadsToPoster() {
        UserInfo me = signUp("13800000031", "a12345");
        String friend = register("13800000032", me.getUserID());

        UserMyInvitationActivity mine = Robolectric.buildActivity(UserMyInvitationActivity.class).setup().get();
        // The count arrives with the server reply; waiting on it makes sure the reward and rules
        // text beside it have loaded.
        waitUntil(() -> text(mine, R.id.tv_invitation_people_num).equals("1"));
        // 1.00 is one invitee at the 1-yuan rate the rules line states.
        assertEquals("1.00", text(mine, R.id.tv_invitation_rewards_money));
        assertEquals("每邀请一位好友注册，即可获得1元奖励。", text(mine, R.id.tv_invite_rules));
        click(mine, R.id.tv_invitation_generate_poster);
        starts(UserShareActivity.class, shadowOf(mine).getNextStartedActivity());
        click(mine, R.id.tv_invitation_watch_friends);
        Intent friends = shadowOf(mine).getNextStartedActivity();

        // The list screen is built from the intent the friends button started, so it gets exactly
        // the extras the invitation screen set.
        UserInvitationActivity invited = Robolectric.buildActivity(UserInvitationActivity.class, friends).setup().get();
        ListView list = list(invited.getWindow().getDecorView());
        waitUntil(() -> rows(list) == 1);
        // The invitee kept its default nickname, which here ends with the last four digits of its
        // phone number.
        assertEquals("用户0032", text(row(list, 0), R.id.tv_user_invitation_name));
        assertFalse(text(row(list, 0), R.id.tv_user_invitation_time).isEmpty());
        tapRow(list, 0);
        // The row passes the invitee's user ID as taUserID, matching the ID register returned.
        assertEquals(friend, starts(PersonalHomeActivity.class, shadowOf(invited).getNextStartedActivity()).getStringExtra("taUserID"));
    }
}
