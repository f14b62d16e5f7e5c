/*
 * Searches tasks by keyword on the result screen, searches again from its box, and opens a result
 * with that task's id.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.widget.*;

import app.cache.SearchHistoryDao;

import com.zenroto.shejiaoxuanshang.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class TaskSearchResultActivityTest extends AppTestCase {

    @Test
    public void findsTasksByKeywordSearchesAgainAndOpensOne() {
        String me = signUp("13800000001", "pw").getUserID();
        verifiedMember(server);
        String follow = task(server, "关注公众号", "2", "8");
        task(server, "下载APP注册", "1", "2.5");
        TaskSearchResultActivity results = Robolectric.buildActivity(TaskSearchResultActivity.class,
                new Intent().putExtra("keyWord", "下载")).setup().get();
        // Only the 下载 task matches, so exactly one item is expected.
        waitUntil(() -> results.getItems() != null && results.getItems().size() == 1);
        assertEquals("下载APP注册", results.getItems().get(0).getTaskTitle());

        EditText box = results.findViewById(R.id.tv_union_search_result_key_word);
        // A blank keyword is refused with a message, so whitespace alone starts no search.
        search(box, " ");
        assertEquals("请输入搜索内容", latestToast());
        search(box, "关注");
        waitUntil(() -> "关注公众号".equals(results.getItems().get(0).getTaskTitle()));
        // The new keyword is saved to the signed-up user's search history, possibly after the
        // results appear, hence the wait.
        waitUntil(() -> SearchHistoryDao.getInstance(results).querySearchHistory(me, "2").contains("关注"));

        ListView list = listIn(results.getWindow().getDecorView());
        // The first task row sits after the header rows, so its position equals the header count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("TaskInfoActivity " + follow, opened("taskID"));
    }
}
