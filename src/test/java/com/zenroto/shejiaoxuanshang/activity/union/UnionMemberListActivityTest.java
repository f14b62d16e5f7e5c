/*
 * Checks the action menu on the member list for each viewer role. Tapping a row opens a popup of
 * actions only when the viewer may act on that member. open builds the list with the viewer's
 * member type in the intent. tap collects the menu's labels and keeps the menu for the next
 * performItemClick, and types joins member types in list order, e.g. "123".
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class UnionMemberListActivityTest extends UnionTestCase {
    UnionMemberListActivity list;
    /**
     * Holds the menu from the most recent tap, so a test has to call tap before it clicks an item
     * here.
     */
    ListView menu;

    void open(String viewerType) {
        list = Robolectric.buildActivity(UnionMemberListActivity.class,
                new Intent().putExtra("unionID", unionId).putExtra("memberType", viewerType)).setup().get();
        waitUntil(() -> list.getItems() != null && list.getItems().size() > 0);
    }

    /** Taps member row i and returns the options offered (none when no menu opens). */
    List<String> tap(int i) {
        PopupWindow before = popup();
        clickRow(find(list.getWindow().getDecorView(), ListView.class), i);
        List<String> options = new ArrayList<>();
        // A new menu is detected by identity against the popup that was current before the tap,
        // and an empty list means no menu opened.
        if (popup() != before) {
            menu = find(popup().getContentView(), ListView.class);
            for (int k = 0; k < menu.getAdapter().getCount(); k++) {
                // Labels are built from the adapter's views, so every option is counted, including
                // ones that are not laid out.
                options.add(find(menu.getAdapter().getView(k, null, menu), TextView.class).getText().toString());
            }
        }
        return options;
    }

    String types() {
        StringBuilder s = new StringBuilder();
        list.getItems().forEach(m -> s.append(m.getMemberType()));
        return s.toString();
    }

    @Test
    public void ownerSetsAndCancelsManagersAndKicksAManagerKicksOnlyMembers() {
        createUnionWithStaff();
        open("1");
        assertEquals("123", types());
        // The owner gets no menu on its own row. On the member row, the first option turns "123"
        // into "122", and the same option, now labelled cancel, restores "123".
        assertEquals(List.of(), tap(0));
        assertEquals(List.of("设为管理员", "移出公会"), tap(2));
        assertEquals("设置成功", toastOf(() -> menu.performItemClick(null, 0, 0)));
        waitUntil(() -> types().equals("122"));
        assertEquals(List.of("取消管理员", "移出公会"), tap(2));
        assertEquals("设置成功", toastOf(() -> menu.performItemClick(null, 0, 0)));
        waitUntil(() -> types().equals("123"));

        login(MANAGER);
        open("2");
        // The manager gets no menu for the owner or for itself, and only the kick option for a
        // plain member.
        assertEquals(List.of(), tap(0));
        assertEquals(List.of(), tap(1));
        assertEquals(List.of("移出公会"), tap(2));
        assertEquals("已移出公会", toastOf(() -> menu.performItemClick(null, 0, 0)));
        waitUntil(() -> types().equals("12"));

        login(OWNER);
        open("1");
        tap(1);
        // On the manager's row the owner's second option, at index 1, is the kick, which leaves
        // only the owner.
        assertEquals("已移出公会", toastOf(() -> menu.performItemClick(null, 1, 0)));
        waitUntil(() -> types().equals("1"));
    }
}
