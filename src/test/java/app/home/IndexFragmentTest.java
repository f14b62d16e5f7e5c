/*
 * Drives MainActivity's task hall against the per-test server: HallData helpers create users, a
 * verified membership and paid tasks through the app's own requests, then the activity is opened
 * and waitUntil runs the looper until server replies fill the lists. The main field is set by
 * openHall and read by list, titles and click, so openHall must run before any of them. One test
 * checks ranking, sort order, the class filter popup and the screens each entry opens; the other
 * checks that publishing is gated first by real-name status, then by membership.
 */
package app.home;

import android.support.v7.widget.RecyclerView;
import android.widget.*;

import app.common.UserSession;
import app.config.PrefKeys;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class IndexFragmentTest extends AppTestCase {
    /**
     * Replaced on every openHall; the second test opens the hall twice, so helpers must look views
     * up through this field rather than keep old references.
     */
    private MainActivity main;

    private void openHall() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The top ranking adapter being set is taken as the sign that the hall's first load has
        // finished.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_find_top_task)).getAdapter() != null);
    }

    /**
     * Looked up on each call instead of cached, because openHall may swap in a new activity.
     */
    private ListView list() {
        return main.findViewById(R.id.lv_find_task);
    }

    /**
     * Joins the titles with a trailing ';' and skips adapter items that are not TaskInfo; it
     * returns "" while no adapter exists, so waitUntil can poll it before the list loads. Two
     * tasks give e.g. "下载APP注册;关注公众号;".
     */
    private String titles() {
        ListAdapter a = list().getAdapter();
        String s = "";
        for (int i = 0; a != null && i < a.getCount(); i++) {
            s += a.getItem(i) instanceof TaskInfo ? ((TaskInfo) a.getItem(i)).getTaskTitle() + ";" : "";
        }
        return s;
    }

    /**
     * opened() with no keys yields only the simple class name of the screen started last.
     */
    private String click(int id) {
        main.findViewById(id).performClick();
        return opened();
    }

    @Test
    public void hallShowsRankingAndTasksFilteredAndSortedAndOpensThem() {
        // The first account publishes two paid tasks, class "2" with reward 8 and class "1" with
        // reward 2.5; only the second task's ID is kept for the detail check.
        signUp("13800000001", "pw");
        verifiedMember(server);
        task(server, "关注公众号", "2", "8");
        String second = task(server, "下载APP注册", "1", "2.5");
        // signUp saves the new login as the session, so the hall loads for this second account.
        signUp("13800000002", "pw");
        openHall();
        waitUntil(() -> titles().equals("下载APP注册;关注公众号;"));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_find_top_task)).getAdapter().getItemCount());

        // After this tap, the 8-reward task moves ahead of the 2.5 one.
        main.findViewById(R.id.tv_find_money_more).performClick();
        waitUntil(() -> titles().equals("关注公众号;下载APP注册;"));

        main.findViewById(R.id.tv_find_class_all).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        ListView classes = popup().getContentView().findViewById(R.id.lv_pop_task_class);
        assertEquals(5, classes.getAdapter().getCount());
        // Position 0 of the five classes keeps only the class "1" task and relabels the filter
        // button.
        classes.performItemClick(null, 0, 0);
        waitUntil(() -> titles().equals("下载APP注册;"));
        assertEquals("下载注册", text(main.getWindow().getDecorView(), R.id.tv_find_class_all));

        // Header views take the leading adapter positions of a ListView, so getHeaderViewsCount()
        // addresses the first task row.
        list().performItemClick(null, list().getHeaderViewsCount(), 0);
        assertEquals("TaskInfoActivity " + second + " 0", opened("taskID", "isStage"));
        assertEquals("SearchActivity", click(R.id.tv_index_search));
        assertEquals("UserMessageActivity", click(R.id.fl_index_message));
        assertEquals("UserOrderIndexActivity", click(R.id.tv_find_my_order));
        assertEquals("UserLuckDrawActivity", click(R.id.tv_find_luck_draw));
        main.findViewById(R.id.tv_find_income_detail).performClick();
        assertEquals("UserIncomeDetailActivity 0", opened("mark"));
    }

    @Test
    public void publishNeedsRealNameThenMembershipThenOffersTheTaskTypes() {
        // A fresh account has neither status, so the real-name toast comes first.
        signUp("13800000001", "pw");
        openHall();
        main.findViewById(R.id.tv_find_send_task).performClick();
        assertEquals("请先完成实名认证后再发布任务", latestToast());

        realName();
        // Opening the my tab and waiting until the stored isAuthKey reads "2" puts the approved
        // status in the session before the hall is checked again.
        main.findViewById(R.id.ll_main_my).performClick();
        waitUntil(() -> "2".equals(UserSession.getPreference(main, PrefKeys.isAuthKey)));
        main.findViewById(R.id.ll_main_find).performClick();
        main.findViewById(R.id.tv_find_send_task).performClick();
        assertEquals("开通会员后才能发布任务", latestToast());

        member(server);
        // The hall is rebuilt after membership is paid; the message badge must read 2 before
        // publishing opens the type popup.
        openHall();
        waitUntil(() -> main.findViewById(R.id.tv_index_message_num).isShown());
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tv_index_message_num));
        main.findViewById(R.id.tv_find_send_task).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.lv_type_list)).performItemClick(null, 1, 1);
        assertEquals("TaskPublishActivity 0 1", opened("unionID", "type"));
    }
}
