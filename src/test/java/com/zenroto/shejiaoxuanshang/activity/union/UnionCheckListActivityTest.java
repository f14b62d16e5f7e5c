/*
 * Tests the union join-request flow end to end under Robolectric. A user applies either from the
 * search results or from the home page's recommended unions, and the owner then opens the review
 * list to accept or refuse. openCheckList builds the review screen for the shared unionId and
 * waits for its items. applyState reads the applicant's side back through the search API as
 * "memberType/applyState". Each test changes the logged-in account with login before it opens the
 * next screen, so the order of the logins matters.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class UnionCheckListActivityTest extends UnionTestCase {

    UnionCheckListActivity openCheckList() {
        UnionCheckListActivity list = Robolectric.buildActivity(UnionCheckListActivity.class,
                new Intent().putExtra("unionID", unionId)).setup().get();
        // The tests read row(list, 0) right after this returns, so it waits for a non-empty item
        // list and not just for the screen to exist.
        waitUntil(() -> list.getItems() != null && list.getItems().size() > 0);
        return list;
    }

    String applyState() {
        // Searches "星火" as the current user for page 1 with 15 items per page and reads the first
        // hit. The tests expect "0/0" while the application is pending, "3/1" once it is accepted
        // and "0/2" once it is refused.
        List<UnionInfo> found = (List<UnionInfo>) reply((ok, fail) -> UnionRequests.searchUnions(1, 15, "星火", me(), ok, fail)).object;
        return found.get(0).getMemberType() + "/" + found.get(0).getApplyState();
    }

    @Test
    public void userAppliesFromTheSearchResultAndTheOwnerAccepts() {
        createUnion();
        signUp(MEMBER, "pw123456");
        UnionSearchResultActivity search = Robolectric.buildActivity(UnionSearchResultActivity.class,
                new Intent().putExtra("keyWord", "星火")).setup().get();
        waitUntil(() -> search.getItems().size() == 1);
        ListView results = find(search.getWindow().getDecorView(), ListView.class);
        TextView state = row(results, 0).findViewById(R.id.iv_union_search_state);
        assertEquals("申请加入", state.getText().toString());
        // The tap opens a confirm dialog, and toastOf(confirm) accepts it and captures the toast
        // that follows.
        state.performClick();
        assertEquals("申请成功，请等待审核", toastOf(UnionTestCase::confirm));
        // The row label only changes after the item's apply state is refreshed to "0", so the test
        // waits on the model before it reads the view again.
        waitUntil(() -> "0".equals(search.getItems().get(0).getApplyState()));
        assertEquals("等待审核", ((TextView) row(results, 0).findViewById(R.id.iv_union_search_state)).getText().toString());

        login(OWNER);
        UnionCheckListActivity check = openCheckList();
        ListView list = find(check.getWindow().getDecorView(), ListView.class);
        assertEquals("用户0003", ((TextView) row(list, 0).findViewById(R.id.tv_union_check_name)).getText().toString());
        assertEquals("操作成功", toastOf(row(list, 0).findViewById(R.id.tv_union_check_accept)::performClick));
        // The accepted row is expected to read "已同意" in place, without the list being reopened.
        assertEquals("已同意", ((TextView) row(list, 0).findViewById(R.id.tv_union_check_deal)).getText().toString());

        login(MEMBER);
        assertEquals("3/1", applyState());
    }

    @Test
    public void userAppliesFromTheUnionHallAndTheOwnerRefuses() {
        createUnion();
        join(MANAGER);
        signUp(MEMBER, "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_home_page).performClick();
        // The recommended-union list on the home page fills in asynchronously, so the test waits
        // for the RecyclerView to exist and to have a child before it taps the first card.
        waitUntil(() -> main.findViewById(R.id.index_commend_union) != null
                && ((RecyclerView) main.findViewById(R.id.index_commend_union)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.index_commend_union)).getChildAt(0).performClick();
        assertEquals("申请成功，请等待审核", toastOf(UnionTestCase::confirm));
        assertEquals("0/0", applyState());

        // A plain member (not yet made manager) may not review: the screen shows the server's refusal.
        login(MANAGER);
        UnionCheckListActivity byMember = openCheckList();
        assertEquals("无权审核", toastOf(row(find(byMember.getWindow().getDecorView(), ListView.class), 0)
                .findViewById(R.id.tv_union_check_refuse)::performClick));

        login(OWNER);
        UnionCheckListActivity check = openCheckList();
        ListView list = find(check.getWindow().getDecorView(), ListView.class);
        assertEquals("操作成功", toastOf(row(list, 0).findViewById(R.id.tv_union_check_refuse)::performClick));
        assertEquals("已拒绝", ((TextView) row(list, 0).findViewById(R.id.tv_union_check_deal)).getText().toString());
        login(MEMBER);
        // After a refusal the member type stays "0" and the apply state becomes "2".
        assertEquals("0/2", applyState());
    }
}
