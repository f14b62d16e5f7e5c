/*
 * Tests union search from outside a union and from inside one, against the fake server. The first
 * test creates two unions from two accounts and then searches "星光" from a third account. That
 * account applies through a confirm dialog, is accepted and searches again to see "已加入", and then
 * opens the union. It also checks the empty-keyword prompt, a keyword that matches both unions and
 * the saved search history. The second test searches inside one union for dynamics and members,
 * narrows the keyword, follows a member and opens their home page.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import app.cache.SearchHistoryDao;
import app.net2.*;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class UnionSearchTest extends AppTestCase {

    private static View row(ListView list) {
        // The first data row is the child right after the header views, and it is null until rows
        // are laid out, which the waits below rely on.
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void findsUnionsByNameJoinsOneAndOpensIt() {
        signUp("13800000001", "pw");
        String star = union(server, "星光公会");
        signUp("13800000003", "pw");
        union(server, "月光公会");
        String me = signUp("13800000002", "pw").getUserID();
        UnionSearchResultActivity results = Robolectric.buildActivity(UnionSearchResultActivity.class,
                new Intent().putExtra("keyWord", "星光")).setup().get();
        ListView list = listIn(results.getWindow().getDecorView());
        // Waits for both the loaded items and a laid-out row before counting results.
        waitUntil(() -> results.getItems() != null && row(list) != null);
        assertEquals(1, results.getItems().size());
        assertEquals("申请加入", text(row(list), R.id.iv_union_search_state));

        row(list).findViewById(R.id.iv_union_search_state).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定申请加入星光公会吗？", text(confirm, R.id.zenvirix_tv_dialog_content));
        assertEquals("申请成功，请等待审核", toastAfter(confirm.findViewById(R.id.zenvirix_tv_dialog_action_positive)));
        waitUntil(() -> "等待审核".equals(text(row(list), R.id.iv_union_search_state)));
        // The acceptance happens outside the UI with reviewer id "1", so the screen only shows it
        // after a new search.
        accept("1", star);
        EditText box = results.findViewById(R.id.tv_union_search_result_key_word);
        search(box, "星光");
        waitUntil(() -> "已加入".equals(text(row(list), R.id.iv_union_search_state)));
        // The item position includes the header count, matching how row picks the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("UnionInfoActivity " + star, opened("unionID"));

        // An empty keyword only produces the prompt toast.
        search(box, "");
        assertEquals("请输入搜索内容", latestToast());
        search(box, "光");
        waitUntil(() -> results.getItems().size() == 2);
        // Union-wide search history is queried with type "1", and the in-union search below uses
        // "3".
        waitUntil(() -> SearchHistoryDao.getInstance(results).querySearchHistory(me, "1").contains("光"));
    }

    @Test
    public void searchInsideAUnionFindsDynamicsAndMembersAndFollowsOne() {
        UserInfo owner = signUp("13800000001", "pw");
        String union = union(server, "星光公会");
        reply((s, f) -> DynamicApi.addDynamicInfo(union, owner.getUserID(), "用户须知：每周五活动", "", "", s, f));
        reply((s, f) -> DynamicApi.addDynamicInfo(union, owner.getUserID(), "欢迎新人", "", "", s, f));
        UserInfo me = signUp("13800000002", "pw");
        reply((s, f) -> UnionRequests.addUnionMemberApply(me.getUserID(), union, s, f));
        accept(owner.getUserID(), union);

        UnionInfoSearchResultActivity results = Robolectric.buildActivity(UnionInfoSearchResultActivity.class,
                new Intent().putExtra("unionID", union).putExtra("keyWord", "用户")).setup().get();
        TextView dynamics = results.findViewById(R.id.rb_union_info_search_dynamic);
        TextView members = results.findViewById(R.id.rb_union_info_search_member);
        // The keyword "用户" is expected to match one of the two dynamics and both members.
        waitUntil(() -> dynamics.getText().toString().equals("动态(1)") && members.getText().toString().equals("成员(2)"));

        search(results.findViewById(R.id.tv_union_search_result_key_word), "0001");
        // With "0001" no dynamic matches, so the tab label drops its count, and the only member
        // left is the owner, whose follow state is read back below.
        waitUntil(() -> dynamics.getText().toString().equals("动态") && members.getText().toString().equals("成员(1)"));
        waitUntil(() -> SearchHistoryDao.getInstance(results).querySearchHistory(me.getUserID(), "3").contains("0001"));
        members.performClick();
        // The member tab's list lives in the second fragment of the support fragment manager.
        ListView list = listIn(results.getSupportFragmentManager().getFragments().get(1).getView());
        waitUntil(() -> row(list) != null);
        assertEquals("关注成功", toastAfter(row(list).findViewById(R.id.tv_union_search_member_follow)));
        assertEquals("已关注", text(row(list), R.id.tv_union_search_member_follow));
        // The follow is confirmed by reading the owner's homepage info as the follower and
        // checking that isFollow is "1".
        assertEquals("1", ((UserInfo) reply((s, f) -> DynamicApi.getHomepageUserInfo(owner.getUserID(), me.getUserID(), s, f)).object).getIsFollow());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("PersonalHomeActivity " + owner.getUserID(), opened("taUserID"));
    }
}
