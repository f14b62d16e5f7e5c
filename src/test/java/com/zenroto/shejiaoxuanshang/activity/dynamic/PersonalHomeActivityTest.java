/*
 * Opens another user's home page as a reader. It checks the name, post count, fan count and post
 * list, then follows and unfollows, confirming each change through the server's fan count.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.net2.DynamicApi;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class PersonalHomeActivityTest extends AppTestCase {

    @Test
    public void showsCountsAndPostsThenFollowsAndUnfollows() {
        UserInfo author = signUp("13800000001", "123456");
        // Two posts are made and the second is deleted, so the count must read 1 and only the
        // first post is listed.
        reply((ok, fail) -> DynamicApi.addDynamicInfo("0", author.getUserID(), "第一条", "", "[]", ok, fail));
        reply((ok, fail) -> DynamicApi.addDynamicInfo("0", author.getUserID(), "第二条", "", "[]", ok, fail));
        reply((ok, fail) -> DynamicApi.deleteUserDynamic(author.getUserID(), "2", ok, fail));
        UserInfo reader = signUp("13800000002", "123456");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class).putExtra("taUserID", author.getUserID());
        PersonalHomeActivity activity = Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.tv_personal_home_follow);
        TextView fans = activity.findViewById(R.id.tv_personal_home_fans_num);
        // The profile loads asynchronously; a non-empty name means it arrived.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_personal_home_name)).getText().length() > 0);
        assertEquals(author.getNickName(), ((TextView) activity.findViewById(R.id.tv_personal_home_name)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_personal_home_dynamic_num)).getText().toString());
        assertEquals("0", fans.getText().toString());
        ListView posts = Social.shown(activity, 1);
        assertEquals("第一条", ((TextView) Social.row(posts, 0).findViewById(R.id.tv_dynamic_item_content)).getText().toString());

        // The same button toggles between follow and unfollow; its label shows the current state.
        follow.performClick();
        waitUntil(() -> activity.getString(R.string.have_follow).equals(follow.getText().toString()));
        assertEquals("1", fansOf(author, reader));
        follow.performClick();
        waitUntil(() -> activity.getString(R.string.follow).equals(follow.getText().toString()));
        assertEquals("取消关注成功", latestToast());
        assertEquals("0", fansOf(author, reader));
    }

    /**
     * Fan count as the server reports it to the given viewer.
     */
    private static String fansOf(UserInfo user, UserInfo viewer) {
        return ((UserInfo) reply((ok, fail) -> DynamicApi.getHomepageUserInfo(user.getUserID(), viewer.getUserID(), ok, fail)).object).getFansNum();
    }
}
