package com.zenroto.shejiaoxuanshang.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.cache.SearchHistoryDao;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskSearchResultActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoSearchResultActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionSearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchActivityTest extends AppTestCase {

    private static SearchActivity open(String type) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", type).putExtra("unionID", "7")).setup().get();
    }

    private static Intent search(SearchActivity screen, String words) {
        EditText box = screen.findViewById(R.id.tv_search_key_word);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return lastStarted();
    }

    private static ViewGroup chips(SearchActivity screen) {
        return screen.findViewById(R.id.fl_search_history);
    }

    private static String history(String user, String type) {
        return String.join(",", SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication()).querySearchHistory(user, type));
    }

    @Test
    public void searchKeepsHistoryPerUserAndTypeAndOpensTheResultScreen() {
        String me = signUp("13800000001", "pw").getUserID();
        SearchActivity tasks = open("2");
        assertNull(search(tasks, "  "));
        assertEquals("请输入搜索内容", latestToast());

        Intent result = search(tasks, "下载");
        assertEquals(TaskSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("下载", result.getStringExtra("keyWord"));
        waitUntil(() -> history(me, "2").equals("下载"));
        assertEquals("", history(me, "1"));
        assertEquals("", history("99", "2"));

        tasks = open("2");
        SearchActivity again = tasks;
        waitUntil(() -> chips(again).getChildCount() == 1);
        assertEquals("下载", ((TextView) chips(tasks).getChildAt(0)).getText().toString());
        chips(tasks).getChildAt(0).performClick();
        assertEquals("下载", lastStarted().getStringExtra("keyWord"));

        tasks.findViewById(R.id.iv_cancel_delete).performClick();
        assertEquals("确定清空搜索历史吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_action_positive).performClick();
        waitUntil(() -> chips(again).getChildCount() == 0 && history(me, "2").isEmpty());

        assertEquals(UnionSearchResultActivity.class.getName(), search(open("1"), "星光").getComponent().getClassName());
        Intent inUnion = search(open("3"), "你好");
        assertEquals(UnionInfoSearchResultActivity.class.getName(), inUnion.getComponent().getClassName());
        assertEquals("7", inUnion.getStringExtra("unionID"));
    }
}
