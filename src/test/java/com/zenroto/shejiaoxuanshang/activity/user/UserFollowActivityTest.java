/*
 * A freshly registered account follows the signed-in user, who follows back from the fans list and
 * then unfollows from the follow list. The type extra picks the list, "2" for fans and "1" for
 * follows, as both the screens and getFollowOrFansList are called here.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.widget.ListView;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.UserFollowInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserFollowActivityTest extends ProfileTestCase {

    @Test
    public void followsBackAFanThenUnfollows() {
        String fan = register("13800000021", "");
        UserInfo me = signUp("13800000022", "a12345");
        // The fan follows me, so my fans list starts with exactly one row.
        reply((ok, fail) -> UserRequests.followUnionUser(fan, me.getUserID(), ok, fail));

        UserFollowActivity fans = open("2");
        ListView list = list(fans.getWindow().getDecorView());
        waitUntil(() -> rows(list) == 1);
        // The default nickname ends with the last four digits of the phone.
        assertEquals("用户0021", text(row(list, 0), R.id.tv_user_fans_name));
        assertEquals("关注", text(row(list, 0), R.id.tv_user_fans_follow));
        row(list, 0).findViewById(R.id.tv_user_fans_follow).performClick();
        // row binds a fresh view from the adapter on each call, so polling it sees the label
        // change once the follow request returns.
        waitUntil(() -> text(row(list, 0), R.id.tv_user_fans_follow).equals("已关注"));
        assertEquals("关注成功", latestToast());
        tapRow(list, 0);
        // Tapping the row opens the fan's home page, keyed by taUserID.
        assertEquals(fan, starts(PersonalHomeActivity.class, shadowOf(fans).getNextStartedActivity()).getStringExtra("taUserID"));

        UserFollowActivity follows = open("1");
        ListView followList = list(follows.getWindow().getDecorView());
        waitUntil(() -> rows(followList) == 1);
        row(followList, 0).findViewById(R.id.tv_user_fans_follow).performClick();
        waitUntil(() -> rows(followList) == 0);
        assertEquals("取消关注成功", latestToast());
        // After the unfollow, the follow list gives code 101 with no rows, while the fans list
        // still holds the fan.
        assertEquals(101, reply((ok, fail) -> UserRequests.getFollowOrFansList(me.getUserID(), 1, "1", ok, fail)).code);
        assertEquals(1, ((List<UserFollowInfo>) reply((ok, fail) -> UserRequests.getFollowOrFansList(me.getUserID(), 1, "2", ok, fail)).object).size());
    }

    static UserFollowActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFollowActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(UserFollowActivity.class, intent).setup().get();
    }
}
