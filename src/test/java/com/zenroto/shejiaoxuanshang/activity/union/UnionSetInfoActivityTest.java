/*
 * Tests the union settings screen. The owner edits the name, announcement, notice and head, each
 * text field with its empty-input check, and the changes show both on the settings screen and on
 * an already open detail page. The owner may not leave the union. A member cannot open the editors
 * but can quit, which leaves a member count of "2". edit simulates the round trip through the edit
 * screen, and stored reads the union back through getUnionInfo.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.common.CropRunner;
import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnionSetInfoActivityTest extends UnionTestCase {

    UnionSetInfoActivity open() {
        UnionSetInfoActivity set = Robolectric.buildActivity(UnionSetInfoActivity.class, new Intent().putExtra("unionID", unionId)).setup().get();
        // Waits for the union name to load before any entry is tapped.
        waitUntil(() -> ((TextView) set.findViewById(R.id.tv_union_name)).getText().length() > 0);
        return set;
    }

    /** Taps the entry, types the text on the edit screen it opens and confirms; returns the toast. */
    String edit(UnionSetInfoActivity set, int entry, String text) {
        set.findViewById(entry).performClick();
        // The entry starts the edit screen for a result, and the test builds that screen from the
        // same intent.
        Intent open = shadowOf(set).getNextStartedActivityForResult().intent;
        UnionSetInfoEditActivity edit = Robolectric.buildActivity(UnionSetInfoEditActivity.class, open).setup().get();
        ((EditText) edit.findViewById(R.id.et_union_edit_content)).setText(text);
        // Blank or whitespace-only text is rejected on the edit screen itself with nothing sent
        // back, so that toast is read directly. Otherwise the success toast appears only when the
        // settings screen receives the edit screen's result intent.
        if (text.trim().isEmpty()) {
            edit.findViewById(R.id.tv_union_edit_sure).performClick();
            return latestToast();
        }
        edit.findViewById(R.id.tv_union_edit_sure).performClick();
        return toastOf(() -> shadowOf(set).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent()));
    }

    UnionInfo stored() {
        return (UnionInfo) reply((ok, fail) -> UnionRequests.getUnionInfo(me(), unionId, ok, fail)).object;
    }

    @Test
    public void ownerEditsNameAnnouncementNoticeAndHead() throws Exception {
        createUnionWithStaff();
        // The detail page is opened first and kept alive, so the rename can be checked there
        // without reopening it.
        UnionInfoActivity page = Robolectric.buildActivity(UnionInfoActivity.class, new Intent().putExtra("unionID", unionId)).setup().get();
        waitUntil(() -> page.findViewById(R.id.tv_union_info_name) != null);
        UnionSetInfoActivity set = open();

        // A whitespace-only name is rejected in the same way as an empty one.
        assertEquals(set.getString(R.string.union_create_name_input), edit(set, R.id.tv_union_name, "  "));
        assertEquals("修改成功", edit(set, R.id.tv_union_name, "燎原公会"));
        assertEquals("燎原公会", ((TextView) page.findViewById(R.id.tv_union_info_name)).getText().toString());
        assertEquals(set.getString(R.string.union_create_post_input), edit(set, R.id.ll_union_post, ""));
        assertEquals("修改成功", edit(set, R.id.ll_union_post, "新公告"));
        assertEquals(set.getString(R.string.union_create_notice_input), edit(set, R.id.ll_union_notice, ""));
        assertEquals("修改成功", edit(set, R.id.ll_union_notice, "新通知"));
        assertEquals("新通知", ((TextView) set.findViewById(R.id.tv_union_notice)).getText().toString());

        UnionCreateActivityTest.pickAndCropHead(set, R.id.iv_union_head);
        // The head upload is asynchronous, so the test waits until the stored URL contains the
        // upload path before it reads the union.
        waitUntil(() -> stored().getUnionHeadImg().contains("/upload/4/"));
        UnionInfo union = stored();
        assertEquals("300x300", CropRunner.size(ImageIO.read(new URL(union.getUnionHeadImg()))));
        assertEquals("燎原公会/新公告/新通知", union.getUnionName() + "/" + union.getUnionAnnouncement() + "/" + union.getUnionNotice());
        // The owner's exit is refused with a toast.
        assertEquals("会长不能退出公会", toastOf(set.findViewById(R.id.tv_union_set_exit)::performClick));
    }

    @Test
    public void memberMayNotEditButQuits() {
        createUnionWithStaff();
        login(MEMBER);
        UnionSetInfoActivity set = open();
        set.findViewById(R.id.tv_union_name).performClick();
        set.findViewById(R.id.ll_union_notice).performClick();
        // For a member, tapping the name and notice entries starts no edit screen.
        assertNull(shadowOf(set).getNextStartedActivityForResult());
        assertEquals("已退出公会", toastOf(set.findViewById(R.id.tv_union_set_exit)::performClick));
        assertTrue(set.isFinishing());
        login(OWNER);
        // After the member quits, the owner reads the member count and expects "2".
        assertEquals("2", stored().getUnionMemberNum());
    }
}
