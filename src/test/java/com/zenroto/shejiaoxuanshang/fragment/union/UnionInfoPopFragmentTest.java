/*
 * Checks the union info panel that pops up when the union page's name is tapped: its notice
 * heading, its staff rows with roles, and the screens its entries open. openPanel builds a fresh
 * union page and returns the content of the latest popup window. tap clicks one entry, checks that
 * the started Intent carries the union id and that the panel has closed, and returns the started
 * class's simple name, with one extra appended when asked. A member has no check entry; a manager
 * has one that leads to the apply screen. The notice entry is followed into the notice screen to
 * read the text set earlier.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.union.UnionApplyActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionMemberListActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionNoticeInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionSetInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UnionInfoPopFragmentTest extends UnionTestCase {

    /** Opens the union page and taps its name; returns the panel's view. */
    View openPanel() {
        // A new page is built on each call, because every tap closes the panel it came from.
        UnionInfoActivity page = Robolectric.buildActivity(UnionInfoActivity.class, new Intent().putExtra("unionID", unionId)).setup().get();
        // The name view is looked up until it exists, and only then clicked.
        waitUntil(() -> page.findViewById(R.id.tv_union_info_name) != null);
        page.findViewById(R.id.tv_union_info_name).performClick();
        // The panel is whatever popup window the application showed last, so nothing else may pop
        // up between the click and this read.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    String tap(View panel, int entry, String extra) {
        panel.findViewById(entry).performClick();
        Intent next = lastStarted();
        assertEquals(unionId, next.getStringExtra("unionID"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The regex keeps what follows the last dot, so a name such as
        // ".activity.union.UnionApplyActivity" becomes "UnionApplyActivity"; with the extra
        // "memberType" holding "3" the result is "UnionMemberListActivity:3".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (extra == null ? "" : ":" + next.getStringExtra(extra));
    }

    @Test
    public void panelShowsTheUnionAndOpensItsScreensByRole() {
        createUnionWithStaff();
        reply((ok, fail) -> UnionRequests.updateUnionNotice(unionId, "周五晚上开会", ok, fail));
        login(MEMBER);
        View panel = openPanel();
        assertEquals("公会公告", ((TextView) panel.findViewById(R.id.tv_union_info_desc)).getText().toString().trim());
        LinearLayout members = panel.findViewById(R.id.ll_union_info_member);
        // The union from createUnionWithStaff gives three member rows, and the first two carry the
        // two staff role labels in that order.
        assertEquals(3, members.getChildCount());
        assertEquals("会长", ((TextView) members.getChildAt(0).findViewById(R.id.tv_union_member_role)).getText().toString());
        assertEquals("管理员", ((TextView) members.getChildAt(1).findViewById(R.id.tv_union_member_role)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.tv_union_info_check).getVisibility());
        assertEquals(UnionMemberListActivity.class.getSimpleName() + ":3", tap(panel, R.id.tv_union_info_member, "memberType"));
        // The previous tap closed the panel, so a new panel is opened for each entry.
        assertEquals(UnionSetInfoActivity.class.getSimpleName(), tap(openPanel(), R.id.tv_union_info_set, null));

        // The notice entry opens the union's notice.
        assertEquals(UnionNoticeInfoActivity.class.getSimpleName(), tap(openPanel(), R.id.tv_union_info_notice, null));
        // tap only checks the started Intent, so the notice screen is built separately from the
        // same union id.
        UnionNoticeInfoActivity notice = Robolectric.buildActivity(UnionNoticeInfoActivity.class,
                new Intent().putExtra("unionID", unionId)).setup().get();
        TextView text = notice.findViewById(R.id.tv_union_notice);
        // The notice text arrives after setup, so the test waits until any text is shown before
        // comparing.
        waitUntil(() -> text.getText().length() > 0);
        assertEquals("周五晚上开会", text.getText().toString());

        // Logging in as the manager and opening a new panel shows the check entry that members do
        // not get.
        login(MANAGER);
        View managers = openPanel();
        assertEquals(View.VISIBLE, managers.findViewById(R.id.tv_union_info_check).getVisibility());
        assertEquals(UnionApplyActivity.class.getSimpleName(), tap(managers, R.id.tv_union_info_check, null));
    }
}
