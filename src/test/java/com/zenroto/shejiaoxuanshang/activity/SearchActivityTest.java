/*
 * Drives the search screen for each search type: blank input, result screens, and history. History
 * entries are stored per user and per type, reloaded as chips, reopened by tapping, and cleared
 * after a confirmation dialog.
 */
package com.zenroto.shejiaoxuanshang.activity;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import app.cache.SearchHistoryDao;

import com.zenroto.shejiaoxuanshang.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class SearchActivityTest extends AppTestCase {

    /**
     * The union id "7" is passed for every type. Only type "3" carries it on to its result screen,
     * as the expected strings below show.
     */
    private static SearchActivity open(String type) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", type).putExtra("unionID", "7")).setup().get();
    }

    /**
     * Returns the description of the started result screen, built from its class and the two named
     * extras.
     */
    private static String searchIn(SearchActivity screen, String words) {
        search(screen.findViewById(R.id.tv_search_key_word), words);
        return opened("keyWord", "unionID");
    }

    /**
     * Joins the stored keywords with commas, so an empty string means that user has no history for
     * that type.
     */
    private static String history(String user, String type) {
        return String.join(",", SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication()).querySearchHistory(user, type));
    }

    @Test
    public void searchKeepsHistoryPerUserAndTypeAndOpensTheResultScreen() {
        String me = signUp("13800000001", "pw").getUserID();
        SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication()).deleteSearchHistory(me, "2"); // kept from earlier tests
        SearchActivity tasks = open("2");
        // A keyword of only spaces counts as empty. It gives a toast and starts no screen.
        search(tasks.findViewById(R.id.tv_search_key_word), "  ");
        assertEquals("请输入搜索内容", latestToast());
        assertNull(lastStarted());

        assertEquals("TaskSearchResultActivity 下载", searchIn(tasks, "下载"));
        // History is written asynchronously, so the test polls for it instead of reading it at
        // once.
        waitUntil(() -> history(me, "2").equals("下载"));
        // The keyword must not leak into another type of the same user, or into another user of
        // the same type.
        assertFalse(history(me, "1").contains("下载") || history("99", "2").contains("下载"));

        SearchActivity again = open("2");
        ViewGroup chips = again.findViewById(R.id.fl_search_history);
        // A fresh screen loads its chips asynchronously from storage.
        waitUntil(() -> chips.getChildCount() == 1);
        assertEquals("下载", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        assertEquals("TaskSearchResultActivity 下载", opened("keyWord"));

        // Clearing needs the dialog's positive button. It empties both the chips on screen and the
        // stored rows.
        again.findViewById(R.id.iv_cancel_delete).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        confirm.findViewById(R.id.zenvirix_tv_dialog_action_positive).performClick();
        waitUntil(() -> chips.getChildCount() == 0 && history(me, "2").isEmpty());

        assertEquals("UnionSearchResultActivity 星光", searchIn(open("1"), "星光"));
        assertEquals("UnionInfoSearchResultActivity 你好 7", searchIn(open("3"), "你好"));
    }
}
