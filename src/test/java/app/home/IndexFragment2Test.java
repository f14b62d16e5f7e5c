package app.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionCreateActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragment2Test extends AppTestCase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void unionHallPagesRecommendedUnionsJoinsOneAndListsItAsJoined() {
        for (int i = 1; i <= 16; i++) {
            signUp(String.format("138%08d", i), "pw");
            HallData.union(server, "公会" + i);
        }
        signUp("13900000000", "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_home_page).performClick();
        idleFor(10);
        RecyclerView recommended = main.findViewById(R.id.index_commend_union);
        View hall = main.getSupportFragmentManager().findFragmentByTag(R.id.ll_main_home_page + "").getView();
        ListView joined = HallData.listIn(hall);
        waitUntil(() -> recommended.getAdapter() != null && joined.getAdapter() != null);
        assertEquals(15, recommended.getAdapter().getItemCount());
        assertEquals("我加入的公会(0)", text(main, R.id.tv_index_add_union_num));

        recommended.smoothScrollToPosition(14);
        waitUntil(() -> recommended.getAdapter().getItemCount() == 16);

        recommended.scrollToPosition(0);
        idleFor(100);
        recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment_union).performClick();
        assertEquals("确定申请加入公会1吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_content)).getText().toString());
        assertEquals("加入成功", HallData.toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_action_positive)));
        waitUntil(() -> "我加入的公会(1)".equals(text(main, R.id.tv_index_add_union_num)));
        waitUntil(() -> joined.getAdapter().getCount() > joined.getHeaderViewsCount() + joined.getFooterViewsCount());

        joined.performItemClick(null, joined.getHeaderViewsCount(), 0);
        Intent open = lastStarted();
        assertEquals(UnionInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("unionID"));

        idleFor(100);
        recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment_union).performClick();
        assertEquals("1", lastStarted().getStringExtra("unionID"));

        hall.findViewById(R.id.tv_index_search).performClick();
        assertEquals("1", lastStarted().getStringExtra("type"));
        main.findViewById(R.id.tv_index_build_union).performClick();
        assertEquals(UnionCreateActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
