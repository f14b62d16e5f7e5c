package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.cache.SearchHistoryDao;
import app.home.HallData;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TaskSearchResultActivityTest extends AppTestCase {

    @Test
    public void findsTasksByKeywordSearchesAgainAndOpensOne() {
        String me = signUp("13800000001", "pw").getUserID();
        HallData.verifiedMember(server);
        String follow = HallData.task(server, "关注公众号", "2", "8");
        HallData.task(server, "下载APP注册", "1", "2.5");
        TaskSearchResultActivity results = Robolectric.buildActivity(TaskSearchResultActivity.class,
                new Intent().putExtra("keyWord", "下载")).setup().get();
        waitUntil(() -> results.getItems() != null && results.getItems().size() == 1);
        assertEquals("下载APP注册", results.getItems().get(0).getTaskTitle());

        EditText box = results.findViewById(R.id.tv_union_search_result_key_word);
        HallData.search(box, " ");
        assertEquals("请输入搜索内容", latestToast());
        HallData.search(box, "关注");
        waitUntil(() -> "关注公众号".equals(results.getItems().get(0).getTaskTitle()));
        waitUntil(() -> SearchHistoryDao.getInstance(results).querySearchHistory(me, "2").contains("关注"));

        ListView list = HallData.listIn(results.getWindow().getDecorView());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = lastStarted();
        assertEquals(TaskInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(follow, open.getStringExtra("taskID"));
    }
}
