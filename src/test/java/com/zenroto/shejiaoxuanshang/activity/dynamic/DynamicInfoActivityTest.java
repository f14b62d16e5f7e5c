/*
 * Exercises the post detail screen as a second user. It covers commenting (blocked when logged
 * out), replying, praising a comment and the post, collecting, the link, and the author avatar.
 * Results are checked on screen and then read back from the server. A second test covers rewards:
 * local amount checks, refusal on an empty balance, balance transfer after a recharge, the reward
 * count, the rewarder list, and totals that add up.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.DynamicApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserInRewardListActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.DynamicCommentInfo;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.view.CommentDialogFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicInfoActivityTest extends AppTestCase {
    /**
     * Writes the post and owns the balance that receives rewards.
     */
    private UserInfo author;
    /**
     * Signed up last, so it is the session the screen acts as until a test changes it.
     */
    private UserInfo reader;
    private DynamicInfoActivity activity;

    /** The author posts with a link; the reader opens the post as the lists do. */
    private void openPost() {
        author = signUp("13800000001", "123456");
        // The post is created straight through the API. The intent below asks for id "1", so the
        // test relies on this being the first post on the server.
        reply((ok, fail) -> DynamicApi.addDynamicInfo("0", author.getUserID(), "作者的动态", "http://book.example/1", "[]", ok, fail));
        reader = signUp("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class).putExtra("dynamicID", "1");
        activity = Robolectric.buildActivity(DynamicInfoActivity.class, intent).setup().get();
        // The detail request is asynchronous; the content text is the sign that it arrived.
        waitUntil(() -> "作者的动态".equals(text(R.id.tv_dynamic_info_content)));
        // the comments arrive after the detail; a reload asked for before they do is dropped
        waitUntil(() -> Social.list(activity).getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The comment dialog is a single shared instance, so this fills whichever comment or reply it
     * is currently showing for.
     */
    private void send(String comment) {
        View dialog = CommentDialogFragment.getInstance().getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_comment_bottem_content)).setText(comment);
        dialog.findViewById(R.id.tv_comment_bottem_send).performClick();
    }

    @Test
    public void commentReplyPraiseCollectLinkAndAuthor() {
        openPost();
        // With no session, sending must redirect to login instead of posting.
        UserSession.clearUserInfo(activity);
        activity.findViewById(R.id.tv_dynamic_info_comment).performClick();
        idleFor(100);
        // The empty check runs before the login check, so it still toasts while logged out.
        send("");
        assertEquals(activity.getString(R.string.comment_empty), latestToast());
        send("好文");
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());

        // Restores the reader session; the same dialog is still open and now posts.
        Social.use(reader);
        send("好文");
        ListView list = Social.shown(activity, 1);
        // The counter shows one comment after the first send.
        assertEquals("1", text(R.id.tv_dynamic_info_comment));
        // A successful send closes the dialog.
        assertFalse(CommentDialogFragment.getInstance().isAdded());
        Social.row(list, 0).findViewById(R.id.tv_comment_item_praise).performClick();
        waitUntil(() -> "1".equals(activity.getItems().get(0).getPraiseNum()));
        // Tapping a comment's text opens the dialog as a reply to that comment.
        Social.row(list, 0).findViewById(R.id.tv_comment_item_content).performClick();
        idleFor(100);
        send("同感");
        // The reply raises the post's comment count to 2 but adds no top-level row; it is nested
        // under the first comment.
        waitUntil(() -> "2".equals(text(R.id.tv_dynamic_info_comment)) && Social.rows(list) == 1);
        activity.findViewById(R.id.tv_dynamic_info_praise).performClick();
        waitUntil(() -> "1".equals(text(R.id.tv_dynamic_info_praise)));
        activity.findViewById(R.id.iv_dynamic_info_collect).performClick();
        waitUntil(() -> "收藏成功".equals(latestToast()));

        // Reads the server state back, so the checks do not depend only on what the screen
        // displays.
        List<DynamicCommentInfo> comments = (List<DynamicCommentInfo>) reply((ok, fail) ->
                DynamicApi.getDynamicCommentList("1", "1", reader.getUserID(), ok, fail)).object;
        assertEquals("好文", comments.get(0).getCommentContent());
        assertEquals("1", comments.get(0).getPraiseNum());
        assertEquals("同感", comments.get(0).getSecondComment().get(0).getCommentContent());
        DynamicInfo post = (DynamicInfo) reply((ok, fail) -> DynamicApi.getDynamicDetails("1", reader.getUserID(), ok, fail)).object;
        assertEquals("1", post.getIsGiveFabulous());
        assertEquals("1", post.getIsCollect());

        activity.findViewById(R.id.tv_dynamic_info_link).performClick();
        assertEquals("http://book.example/1", lastStarted().getStringExtra("url"));
        // The avatar opens the author's home page, keyed by the author's id rather than the
        // viewer's.
        activity.findViewById(R.id.iv_dynamic_info_head).performClick();
        Intent home = lastStarted();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(author.getUserID(), home.getStringExtra("taUserID"));
    }

    @Test
    public void rewardMovesBalanceToAuthorAndListsWhoRewarded() {
        openPost();
        // The reward popup appears asynchronously, so the test waits for it.
        activity.findViewById(R.id.iv_dynamic_info_reward).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText amount = popup.getContentView().findViewById(R.id.et_reward_count);
        // An amount of 0 is rejected locally with a toast and no request.
        amount.setText("0");
        popup.getContentView().findViewById(R.id.tv_reward).performClick();
        assertEquals(activity.getString(R.string.input_reward_money), latestToast());
        amount.setText("5");
        popup.getContentView().findViewById(R.id.tv_reward).performClick();
        // 5 passes the local check, but the server refuses it because the reader has no balance
        // yet.
        waitUntil(() -> "余额不足，请先充值".equals(latestToast()));

        Social.recharge(server, reader, "50");
        // The same popup is still open after the refusal, so it is tapped again once the balance
        // exists.
        popup.getContentView().findViewById(R.id.tv_reward).performClick();
        waitUntil(() -> !popup.isShowing());
        assertEquals("¥5.0", text(R.id.tv_dynamic_info_all_reward));
        UserInfo giver = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfo(reader.getUserID(), ok, fail)).object;
        UserInfo receiver = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfo(author.getUserID(), ok, fail)).object;
        // 50 recharged minus 5 rewarded gives 45.00 for the reader, while the author gains 5.00.
        assertEquals("45.00", giver.getRechargeAmount());
        assertEquals("5.00", receiver.getRewardAmount());

        activity.findViewById(R.id.iv_dynamic_info_reward).performClick();
        // Each open builds a new popup, so the test waits until the latest one differs from the
        // old one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
        TextView count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_reward_people_count);
        assertEquals("1人打赏", count.getText().toString());
        count.performClick();
        Intent who = lastStarted();
        // These extras pick what the rewarder list shows; both are "1" for this post.
        assertEquals("1", who.getStringExtra("mark"));
        assertEquals("1", who.getStringExtra("keyID"));
        UserInRewardListActivity rewarded = Robolectric.buildActivity(UserInRewardListActivity.class, who).setup().get();
        ListView list = Social.shown(rewarded, 1);
        assertEquals(reader.getNickName(), ((TextView) Social.row(list, 0).findViewById(R.id.tv_reward_name)).getText().toString());
        assertEquals("打赏¥5.00", ((TextView) Social.row(list, 0).findViewById(R.id.tv_reward_from)).getText().toString());

        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        activity.findViewById(R.id.iv_dynamic_info_reward).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) more.getContentView().findViewById(R.id.et_reward_count)).setText("0.56");
        more.getContentView().findViewById(R.id.tv_reward).performClick();
        waitUntil(() -> !more.isShowing());
        // Totals add up: 5 + 0.56 = 5.56.
        assertEquals("¥5.56", text(R.id.tv_dynamic_info_all_reward));
    }
}
