/*
 * Tests the union detail page. This covers the header, the unread-message badge, and praising,
 * commenting on and rewarding dynamics. It also covers pinning dynamics and tasks by role, and the
 * publish button, whose target depends on the current tab, the user's real-name auth and
 * membership. open builds the page for the shared unionId, publishButton and top read views that
 * the page adds itself, and showTab and fragment switch to and locate the tabs. Tests log in as
 * different staff between openings, and each call to open builds a new page for the current
 * account.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dynamic.list.UnionDynamicFragment;
import app.net2.DynamicApi;
import app.net2.JsonUtil;
import app.net2.UnionRequests;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.question.QuestionAddActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserAuthActivity;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionQuestionListFragment;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionTaskListFragment;
import com.zenroto.shejiaoxuanshang.model.UnionDynamicInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnionInfoActivityTest extends UnionTestCase {

    UnionInfoActivity open() {
        UnionInfoActivity page = Robolectric.buildActivity(UnionInfoActivity.class, new Intent().putExtra("unionID", unionId)).setup().get();
        // Tests read the header as soon as this returns, so it waits until the name view is
        // present.
        waitUntil(() -> page.findViewById(R.id.tv_union_info_name) != null);
        return page;
    }

    /** The publish button, added over the pager as the content's last child. */
    static View publishButton(Activity page) {
        // The pager's grandparent is the content container, and the button is taken as its last
        // child.
        ViewGroup content = (ViewGroup) page.findViewById(R.id.viewpager).getParent().getParent();
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Joins each pinned row's type label and content in display order. For example, a pinned
     * dynamic followed by a pinned task gives "[动态]置顶动态[任务]公会任务", which the tests compare as one
     * string.
     */
    String top(Activity page) {
        LinearLayout rows = page.findViewById(R.id.ll_union_info_top);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_union_top_type)).getText())
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_union_top_content)).getText());
        }
        return text.toString();
    }

    @Test
    public void memberReadsTheDynamicsAndPraisesCommentsAndRewards() {
        createUnionWithStaff();
        postDynamic("会长的动态");
        login(MEMBER);
        // Takes the orderNumber from the member's recharge records and marks that order paid on
        // the fake server before the page is opened.
        server.notifyPaid(JsonUtil.optJsonString(reply((ok, fail) -> UserRequests.getRechargeRecords(me(), "10", ok, fail)).result, "orderNumber"));

        UnionInfoActivity page = open();
        assertEquals("星火公会", ((TextView) page.findViewById(R.id.tv_union_info_name)).getText().toString());
        // The expected badge text is the unread count that the API returns for the same user, so
        // no number is hard-coded.
        String unread = (String) reply((ok, fail) -> UnionRequests.getUnreadMessageCount(me(), ok, fail)).object;
        TextView badge = page.findViewById(R.id.tv_union_info_msg_count);
        waitUntil(() -> unread.contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        UnionDynamicFragment dynamics = fragment(page, UnionDynamicFragment.class);
        ListView list = listOf(dynamics);
        View row = row(list, 0);
        assertEquals("会长的动态", ((TextView) row.findViewById(R.id.tv_dynamic_item_content)).getText().toString());
        // The pin toggle is hidden for a plain member, while the manager sees it in the next test.
        assertEquals(View.GONE, row.findViewById(R.id.tv_dynamic_is_top).getVisibility());
        String dynamicId = dynamics.getItems().get(0).getDynamicID();

        assertEquals("点赞成功", toastOf(row.findViewById(R.id.tv_dynamic_item_praise)::performClick));
        // The praise count is updated in the fragment's own item list, reaching "1" after one
        // praise.
        assertEquals("1", dynamics.getItems().get(0).getPraiseNum());

        row.findViewById(R.id.tv_dynamic_item_comment).performClick();
        Intent comment = lastStarted();
        assertEquals(DynamicInfoActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(dynamicId, comment.getStringExtra("dynamicID"));
        assertTrue(comment.getBooleanExtra("isComment", false));

        // The reward tap runs through toastOf and any toast is ignored; the popup it opens is what
        // gets read next.
        toastOf(row.findViewById(R.id.iv_dynamic_item_reward)::performClick);
        View reward = popup().getContentView();
        // Submitting with no amount gives the input prompt, and with "2" the reward succeeds and
        // the popup closes.
        assertEquals(page.getString(R.string.input_reward_money), toastOf(reward.findViewById(R.id.tv_reward)::performClick));
        ((EditText) reward.findViewById(R.id.et_reward_count)).setText("2");
        assertEquals("打赏成功", toastOf(reward.findViewById(R.id.tv_reward)::performClick));
        assertFalse(popup().isShowing());

        // The stored state is read back through the search API and must show the praise flag "1"
        // and a received reward of "2.00".
        UnionDynamicInfo stored = (UnionDynamicInfo) reply((ok, fail) -> DynamicApi.searchDynamicList(unionId, me(), "", "1", ok, fail)).object;
        assertEquals("1", stored.getDynamicList().get(0).getIsGiveFabulous());
        assertEquals("2.00", stored.getDynamicList().get(0).getReceiveReward());
        assertEquals("1", ((DynamicRewardInfo) reply((ok, fail) -> DynamicApi.rewardDynamic(dynamicId, "1", me(), ok, fail)).object).getTotalrewards());
    }

    @Test
    public void ownerAndManagerPinDynamicsAndTasksButAMemberMayNot() {
        createUnionWithStaff();
        postDynamic("置顶动态");
        publishTask("公会任务");
        login(MEMBER);
        String dynamicId = ((UnionDynamicInfo) reply((ok, fail) -> DynamicApi.searchDynamicList(unionId, me(), "", "1", ok, fail)).object)
                .getDynamicList().get(0).getDynamicID();
        // The rule is checked at the API level: a plain member calling setDynamicTop directly gets
        // "无权操作" back as the message.
        assertEquals("无权操作", reply((ok, fail) -> DynamicApi.setDynamicTop(dynamicId, "1", ok, fail)).msg);

        login(MANAGER);
        UnionInfoActivity page = open();
        View pin = row(listOf(fragment(page, UnionDynamicFragment.class)), 0).findViewById(R.id.tv_dynamic_is_top);
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals("置顶成功", toastOf(pin::performClick));
        // The pinned strip reloads asynchronously, so the test waits until it shows only the
        // dynamic.
        waitUntil(() -> top(page).equals("[动态]置顶动态"));

        // Tab 1 is the task list, and pinning a task adds it after the pinned dynamic in the
        // strip.
        showTab(page, 1);
        View taskPin = row(listOf(fragment(page, UnionTaskListFragment.class)), 0).findViewById(R.id.tv_union_task_is_top);
        assertEquals("置顶成功", toastOf(taskPin::performClick));
        waitUntil(() -> top(page).equals("[动态]置顶动态[任务]公会任务"));

        login(OWNER);
        UnionInfoActivity owners = open();
        View unpin = row(listOf(fragment(owners, UnionDynamicFragment.class)), 0).findViewById(R.id.tv_dynamic_is_top);
        // When the owner opens the page after the manager's pin, the toggle reads "取消置顶", and
        // using it leaves only the task pinned.
        assertEquals("取消置顶", ((TextView) unpin).getText().toString());
        assertEquals("已取消置顶", toastOf(unpin::performClick));
        waitUntil(() -> top(owners).equals("[任务]公会任务"));
    }

    @Test
    public void publishButtonFollowsThePageAndItsGates() {
        createUnion();
        UnionInfoActivity page = open();
        // The same button view is reused across tab switches, because it sits over the pager
        // rather than inside a tab.
        View publish = publishButton(page);
        publish.performClick();
        assertEquals(DynamicPublishActivity.class.getName(), lastStarted().getComponent().getClassName());

        showTab(page, 1);
        // On the task tab with no real-name auth, a confirm dialog appears, and confirming it
        // opens the auth screen with authState "0".
        publish.performClick();
        confirm();
        Intent auth = lastStarted();
        assertEquals(UserAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("0", auth.getStringExtra("authState"));
        // Auth is submitted directly through the API, and the test logs in again before the next
        // tap. That tap shows a task-type popup, and choosing the first type starts task
        // publishing with type 0.
        reply((ok, fail) -> UserRequests.submitRealNameAuth(me(), "张三", "110101199001011234", "a.jpg", "b.jpg", "c.jpg", ok, fail));
        login(OWNER);
        publish.performClick();
        ListView types = popup().getContentView().findViewById(R.id.lv_type_list);
        types.performItemClick(types.getChildAt(0), 0, 0);
        Intent task = lastStarted();
        assertEquals(TaskPublishActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(unionId, task.getStringExtra("unionID"));
        assertEquals(0, task.getIntExtra("type", -1));

        // Tab 2 holds the question list, where publish starts QuestionAddActivity for a result
        // that the test then returns as OK.
        showTab(page, 2);
        assertTrue(fragment(page, UnionQuestionListFragment.class).isVisible());
        publish.performClick();
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QuestionAddActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(unionId, ask.getStringExtra("unionID"));
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, null);

        // Someone outside the union may not publish a task in it.
        signUp(MEMBER, "pw123456");
        // The page is opened for the newly signed-up account, which has never applied to the
        // union.
        UnionInfoActivity outside = open();
        showTab(outside, 1);
        assertEquals(outside.getString(R.string.you_not_add_task), toastOf(publishButton(outside)::performClick));
    }
}
