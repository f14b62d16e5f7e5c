/*
 * Robolectric tests of the post lists against the test server: deleting one's own posts and
 * removing collects, praising, commenting on and rewarding someone's posts from their home page,
 * with one reward tried while the server is down, and searching a union's posts by keyword. Each
 * test first creates an author, a union and two posts through twoPosts, then drives the screens
 * and checks both the rows shown and the server's stored data through reply.
 */
package app.dynamic.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.net2.DynamicApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.Social;
import com.zenroto.shejiaoxuanshang.activity.dynamic.UserCollectListActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.UserDynamicListActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoSearchResultActivity;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicListFragmentTest extends AppTestCase {
    /**
     * Author of both posts, set by twoPosts.
     */
    private UserInfo author;
    /**
     * Union the posts belong to.
     */
    private String unionID;

    private void twoPosts() {
        author = signUp("13800000001", "123456");
        unionID = Social.union(server, author);
        // The first post has no images and the second has one image entry; lists show the newer
        // second post in row 0.
        reply((ok, fail) -> DynamicApi.addDynamicInfo(unionID, author.getUserID(), "第一条", "", "[]", ok, fail));
        reply((ok, fail) -> DynamicApi.addDynamicInfo(unionID, author.getUserID(), "第二条", "",
                "[{\"ThumbImg\":\"http://h/1.png\",\"BigImg\":\"http://h/1.png\",\"SourceImg\":\"http://h/1.png\"}]", ok, fail));
    }

    /**
     * Reads the text of a view inside a given list row.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) Social.row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void myDynamicsDeleteAndMyCollectsUncollect() {
        twoPosts();
        ListView mine = Social.shown(Robolectric.buildActivity(UserDynamicListActivity.class).setup().get(), 2);
        assertEquals("第二条", text(mine, 0, R.id.tv_dynamic_item_content));
        Social.row(mine, 0).findViewById(R.id.tv_dynamic_item_delete).performClick();
        // Deleting removes the row once the server answers, leaving the first post.
        waitUntil(() -> Social.rows(mine) == 1);
        assertEquals("删除成功", latestToast());
        assertEquals("第一条", text(mine, 0, R.id.tv_dynamic_item_content));

        UserInfo reader = signUp("13800000002", "123456");
        // A second user acts on post "1" through editDynamicInfo, after which the collects screen
        // lists exactly that post.
        reply((ok, fail) -> DynamicApi.editDynamicInfo("1", reader.getUserID(), "0", "0", ok, fail));
        ListView collects = Social.shown(Robolectric.buildActivity(UserCollectListActivity.class).setup().get(), 1);
        Social.clickRow(collects, 0);
        // Tapping the row opens the post's detail with its id.
        assertEquals("1", lastStarted().getStringExtra("dynamicID"));
        Social.row(collects, 0).findViewById(R.id.tv_dynamic_item_delete).performClick();
        waitUntil(() -> Social.rows(collects) == 0);
        assertEquals("已取消收藏", latestToast());
        // After uncollecting, asking the server for page 1 of collects answers code 101.
        assertEquals(101, reply((ok, fail) -> DynamicApi.getUserCollectList(reader.getUserID(), "1", ok, fail)).code);
    }

    @Test
    public void someonesDynamicsPraiseCommentAndRewardThroughPayDialog() {
        twoPosts();
        UserInfo reader = signUp("13800000002", "123456");
        // The reader's balance of 20 covers the reward of 3 given later.
        Social.recharge(server, reader, "20");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class).putExtra("taUserID", author.getUserID());
        ListView list = Social.shown(Robolectric.buildActivity(PersonalHomeActivity.class, home).setup().get(), 2);

        // Row 1 is the older first post, since the newest is on top.
        Social.row(list, 1).findViewById(R.id.tv_dynamic_item_praise).performClick();
        waitUntil(() -> "1".equals(text(list, 1, R.id.tv_dynamic_item_praise)));
        Social.row(list, 1).findViewById(R.id.tv_dynamic_item_comment).performClick();
        Intent comment = lastStarted();
        assertEquals(DynamicInfoActivity.class.getName(), comment.getComponent().getClassName());
        assertTrue(comment.getBooleanExtra("isComment", false));

        Social.row(list, 1).findViewById(R.id.iv_dynamic_item_reward).performClick();
        AlertDialog pay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Social.find(pay.getWindow().getDecorView(), EditText.class).setText("3");
        // The positive button sends the reward amount typed into the dialog.
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row shows 3.0 while the server stores the reward as 3.00.
        waitUntil(() -> "3.0".equals(text(list, 1, R.id.tv_dynamic_item_reward_num)));
        UserInfo receiver = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfo(author.getUserID(), ok, fail)).object;
        assertEquals("3.00", receiver.getRewardAmount());
        List<DynamicInfo> posts = (List<DynamicInfo>) reply((ok, fail) -> DynamicApi.getUserDynamicList(author.getUserID(), "1", ok, fail)).object;
        // In the server list, index 1 is also the first post, matching row 1 on screen.
        assertEquals("1", posts.get(1).getPraiseNum());
        assertEquals("3.00", posts.get(1).getReceiveReward());

        // With the server stopped, the same reward path has to close the dialog and show the
        // network error toast.
        server.stop();
        Social.row(list, 1).findViewById(R.id.iv_dynamic_item_reward).performClick();
        pay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Social.find(pay.getWindow().getDecorView(), EditText.class).setText("3");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请检查网络", latestToast());
    }

    @Test
    public void unionSearchListsMatchingDynamics() {
        twoPosts();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), UnionInfoSearchResultActivity.class)
                .putExtra("unionID", unionID).putExtra("keyWord", "二");
        UnionInfoSearchResultActivity activity = Robolectric.buildActivity(UnionInfoSearchResultActivity.class, search).setup().get();
        ListView list = Social.shown(activity, 1);
        assertEquals("第二条", text(list, 0, R.id.tv_dynamic_item_content));
        assertEquals("动态(1)", ((TextView) activity.findViewById(R.id.rb_union_info_search_dynamic)).getText().toString());
    }
}
