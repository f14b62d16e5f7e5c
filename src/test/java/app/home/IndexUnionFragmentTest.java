/*
 * Checks the union hall tab of MainActivity: sixteen accounts each create a paid union, then a new
 * account opens the tab, pages through the recommended unions, applies to join one, is accepted by
 * its owner through the owner's request, and after a pause and resume sees it counted and listed
 * as joined. The hall view, the recommended RecyclerView and the joined ListView are captured once
 * and read again after the resume.
 */
package app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static app.home.HallData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IndexUnionFragmentTest extends AppTestCase {

    @Test
    public void unionHallPagesRecommendedUnionsJoinsOneAndListsItAsJoined() {
        // Sixteen unions, one more than the first recommended page: 15 load at first and the 16th
        // only after scrolling to the end.
        for (int i = 1; i <= 16; i++) {
            signUp(String.format("138%08d", i), "pw");
            union(server, "公会" + i);
        }
        signUp("13900000000", "pw");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_main_home_page).performClick();
        idleFor(10);
        // The fragment is found by the tab view's id turned into a string; idleFor(10) lets its
        // transaction commit first.
        View hall = main.getSupportFragmentManager().findFragmentByTag(R.id.ll_main_home_page + "").getView();
        RecyclerView recommended = hall.findViewById(R.id.index_commend_union);
        ListView joined = listIn(hall);
        waitUntil(() -> recommended.getAdapter() != null && joined.getAdapter() != null);
        assertEquals(15, recommended.getAdapter().getItemCount());
        assertEquals("我加入的公会(0)", text(hall, R.id.tv_index_add_union_num));

        recommended.smoothScrollToPosition(14);
        waitUntil(() -> recommended.getAdapter().getItemCount() == 16);

        // Scrolling back and idling lets position 0 get bound; findViewHolderForAdapterPosition
        // returns null for positions with no bound holder.
        recommended.scrollToPosition(0);
        idleFor(100);
        recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment_union).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("申请成功，请等待审核", toastAfter(confirm.findViewById(R.id.zenvirix_tv_dialog_action_positive)));
        // Owner "1" accepts the application to union "1", the union behind row 0, as the later
        // unionID extras show.
        accept("1", "1");
        // The joined count is checked only after pause and resume; waiting for a row beyond
        // headers and footers makes the click below hit a real item.
        controller.pause().resume();
        waitUntil(() -> "我加入的公会(1)".equals(text(hall, R.id.tv_index_add_union_num)));
        waitUntil(() -> joined.getAdapter().getCount() > joined.getHeaderViewsCount() + joined.getFooterViewsCount());
        joined.performItemClick(null, joined.getHeaderViewsCount(), 0);
        assertEquals("UnionInfoActivity 1", opened("unionID"));

        idleFor(100);
        recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment_union).performClick();
        assertEquals("UnionInfoActivity 1", opened("unionID"));
        hall.findViewById(R.id.tv_index_search).performClick();
        assertEquals("SearchActivity 1", opened("type"));
        hall.findViewById(R.id.tv_index_build_union).performClick();
        // Requests started from a fragment carry extra bits above the low 16, so only the low 16
        // bits are compared with 10.
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
        assertEquals("UnionCreateActivity", opened());
    }
}
