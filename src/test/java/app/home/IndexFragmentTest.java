package app.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.UserSession;
import app.config.PrefKeys;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskPublishActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTestCase {
    private MainActivity main;

    private MainActivity openHall() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_find_top_task)).getAdapter() != null);
        return main;
    }

    private ListView list() {
        return main.findViewById(R.id.lv_find_task);
    }

    /** Titles of the task rows, as the list shows them. */
    private String titles() {
        ListAdapter a = list().getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof TaskInfo) {
                s.append(((TaskInfo) a.getItem(i)).getTaskTitle()).append(';');
            }
        }
        return s.toString();
    }

    private String click(int id) {
        main.findViewById(id).performClick();
        Intent next = lastStarted();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void hallShowsRankingAndTasksFilteredAndSortedAndOpensThem() {
        signUp("13800000001", "pw");
        HallData.verifiedMember(server);
        HallData.task(server, "关注公众号", "2", "8");
        String second = HallData.task(server, "下载APP注册", "1", "2.5");
        signUp("13800000002", "pw");
        openHall();
        waitUntil(() -> list().getAdapter() != null);

        RecyclerView ranking = main.findViewById(R.id.rv_find_top_task);
        assertEquals(2, ranking.getAdapter().getItemCount());
        assertEquals("下载APP注册;关注公众号;", titles());

        main.findViewById(R.id.tv_find_money_more).performClick();
        waitUntil(() -> titles().startsWith("关注公众号"));

        main.findViewById(R.id.tv_find_class_all).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        ListView classes = popup().getContentView().findViewById(R.id.lv_pop_task_class);
        assertEquals(5, classes.getAdapter().getCount());
        classes.performItemClick(null, 0, 0);
        waitUntil(() -> titles().equals("下载APP注册;"));
        assertEquals("下载注册", ((TextView) main.findViewById(R.id.tv_find_class_all)).getText().toString());

        list().performItemClick(null, list().getHeaderViewsCount(), 0);
        Intent open = lastStarted();
        assertEquals(TaskInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second, open.getStringExtra("taskID"));
        assertEquals("0", open.getStringExtra("isStage"));

        assertEquals("SearchActivity", click(R.id.tv_index_search));
        assertEquals("UserMessageActivity", click(R.id.fl_index_message));
        assertEquals("UserOrderIndexActivity", click(R.id.tv_find_my_order));
        assertEquals("UserLuckDrawActivity", click(R.id.tv_find_luck_draw));
        main.findViewById(R.id.tv_find_income_detail).performClick();
        assertEquals("0", lastStarted().getStringExtra("mark"));
    }

    @Test
    public void publishNeedsRealNameThenMembershipThenOffersTheTaskTypes() {
        signUp("13800000001", "pw");
        openHall();
        main.findViewById(R.id.tv_find_send_task).performClick();
        assertEquals("请先完成实名认证后再发布任务", latestToast());

        HallData.realName();
        main.findViewById(R.id.ll_main_my).performClick();
        waitUntil(() -> "2".equals(UserSession.getPreference(main, PrefKeys.isAuthKey)));
        main.findViewById(R.id.ll_main_find).performClick();
        main.findViewById(R.id.tv_find_send_task).performClick();
        assertEquals("开通会员后才能发布任务", latestToast());

        HallData.member(server);
        openHall();
        TextView badge = main.findViewById(R.id.tv_index_message_num);
        waitUntil(() -> badge.isShown());
        assertEquals("2", badge.getText().toString());
        main.findViewById(R.id.tv_find_send_task).performClick();
        ListView types = popup().getContentView().findViewById(R.id.lv_type_list);
        types.performItemClick(null, 1, 1);
        Intent publish = lastStarted();
        assertEquals(TaskPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("0", publish.getStringExtra("unionID"));
        assertEquals(1, publish.getIntExtra("type", 0));
    }
}
