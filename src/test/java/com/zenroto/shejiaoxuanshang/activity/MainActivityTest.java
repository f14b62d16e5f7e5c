/*
 * Checks the main screen's bottom tabs: each tab builds its fragment once, in the same container,
 * and hides rather than replaces the others. It also checks that the first back press only warns
 * with a toast and the second one finishes the activity.
 */
package com.zenroto.shejiaoxuanshang.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import app.home.*;

import com.zenroto.shejiaoxuanshang.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class MainActivityTest extends AppTestCase {

    /**
     * Tab fragments are tagged with the id of their tab view written as a decimal string, so the
     * tab id alone finds them. A null result means that tab has not been opened yet.
     */
    private static Fragment tab(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag(id + "");
    }

    @Test
    public void tabsKeepOneFragmentEachAndBackTwiceExits() {
        signUp("13800000001", "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment hall = tab(main, R.id.ll_main_find);
        assertTrue(hall instanceof IndexFragment);
        assertNull(tab(main, R.id.ll_main_home_page));

        // Each tab, including the starting one, is clicked again after others, so any duplicate
        // fragments would show up in the count below. The last click leaves the personal tab
        // visible.
        for (int id : new int[]{R.id.ll_main_home_page, R.id.ll_main_my, R.id.ll_main_find, R.id.ll_main_my}) {
            main.findViewById(id).performClick();
            idleFor(10);
        }
        assertTrue(tab(main, R.id.ll_main_home_page) instanceof IndexUnionFragment && tab(main, R.id.ll_main_home_page).isHidden());
        assertTrue(tab(main, R.id.ll_main_my) instanceof UserCenterFragment && !tab(main, R.id.ll_main_my).isHidden());
        assertTrue(hall == tab(main, R.id.ll_main_find) && hall.isHidden());
        // Three tabs means exactly three fragments in the container, one per tab, however many
        // clicks there were.
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_main).count());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same event object is reused for both presses; only the press count decides whether
        // the activity finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
