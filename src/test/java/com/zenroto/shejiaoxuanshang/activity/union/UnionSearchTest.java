package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.cache.SearchHistoryDao;
import app.home.HallData;
import app.net2.DynamicApi;
import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class UnionSearchTest extends AppTestCase {

    private static TextView button(ListView list, int row) {
        return list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.iv_union_search_state);
    }

    @Test
    public void findsUnionsByNameJoinsOneAndOpensIt() {
        signUp("13800000001", "pw");
        String star = HallData.union(server, "星光公会");
        signUp("13800000003", "pw");
        HallData.union(server, "月光公会");
        String me = signUp("13800000002", "pw").getUserID();
        UnionSearchResultActivity results = Robolectric.buildActivity(UnionSearchResultActivity.class,
                new Intent().putExtra("keyWord", "星光")).setup().get();
        ListView list = HallData.listIn(results.getWindow().getDecorView());
        waitUntil(() -> results.getItems() != null && list.getChildCount() > list.getHeaderViewsCount());
        assertEquals(1, results.getItems().size());
        assertEquals("申请加入", button(list, 0).getText().toString());

        button(list, 0).performClick();
        assertEquals("确定申请加入星光公会吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_content)).getText().toString());
        assertEquals("加入成功", HallData.toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_action_positive)));
        waitUntil(() -> "已加入".equals(button(list, 0).getText().toString()));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(star, lastStarted().getStringExtra("unionID"));

        EditText box = results.findViewById(R.id.tv_union_search_result_key_word);
        HallData.search(box, "");
        assertEquals("请输入搜索内容", latestToast());
        HallData.search(box, "光");
        waitUntil(() -> results.getItems().size() == 2);
        waitUntil(() -> SearchHistoryDao.getInstance(results).querySearchHistory(me, "1").contains("光"));
    }

    @Test
    public void searchInsideAUnionFindsDynamicsAndMembersAndFollowsOne() {
        UserInfo owner = signUp("13800000001", "pw");
        String union = HallData.union(server, "星光公会");
        reply((s, f) -> DynamicApi.addDynamicInfo(union, owner.getUserID(), "用户须知：每周五活动", "", "", s, f));
        reply((s, f) -> DynamicApi.addDynamicInfo(union, owner.getUserID(), "欢迎新人", "", "", s, f));
        UserInfo me = signUp("13800000002", "pw");
        reply((s, f) -> UnionRequests.addUnionMemberApply(me.getUserID(), union, s, f));

        UnionInfoSearchResultActivity results = Robolectric.buildActivity(UnionInfoSearchResultActivity.class,
                new Intent().putExtra("unionID", union).putExtra("keyWord", "用户")).setup().get();
        TextView dynamics = results.findViewById(R.id.rb_union_info_search_dynamic);
        TextView members = results.findViewById(R.id.rb_union_info_search_member);
        waitUntil(() -> dynamics.getText().toString().endsWith("(1)") && members.getText().toString().endsWith("(2)"));
        ListView posts = HallData.listIn(results.getSupportFragmentManager().getFragments().get(0).getView());
        waitUntil(() -> posts.getChildCount() == posts.getHeaderViewsCount() + 1);

        HallData.search(results.findViewById(R.id.tv_union_search_result_key_word), "0001");
        waitUntil(() -> dynamics.getText().toString().equals("动态") && members.getText().toString().endsWith("(1)"));
        results.findViewById(R.id.rb_union_info_search_member).performClick();
        ListView list = HallData.listIn(results.getSupportFragmentManager().getFragments().get(1).getView());
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());
        TextView follow = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_union_search_member_follow);
        assertEquals("关注成功", HallData.toastAfter(follow));
        assertEquals("已关注", follow.getText().toString());
        assertEquals("1", ((UserInfo) reply((s, f) -> DynamicApi.getHomepageUserInfo(owner.getUserID(), me.getUserID(), s, f)).object).getIsFollow());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent home = lastStarted();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(owner.getUserID(), home.getStringExtra("taUserID"));
    }
}
