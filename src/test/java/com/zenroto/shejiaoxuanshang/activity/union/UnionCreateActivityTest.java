/*
 * Covers creating a union from the create screen. The fee is loaded and shown, and the apply
 * button checks the head, the name and the announcement in that order before it starts a pay
 * screen for the order. pickAndCropHead simulates the picker-then-crop chain and is reused by
 * UnionSetInfoActivityTest. Once the fake server marks the order paid and the pay result is
 * delivered, the test reads the joined unions back. It checks the name, the trimmed announcement,
 * a 300x300 uploaded head and the creator's member type "1".
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.config.StoragePaths;
import app.net2.UnionApi;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.IndexAddUnionInfo;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static app.common.CropRunner.crop;
import static app.common.CropRunner.size;
import static com.zenroto.shejiaoxuanshang.base.PictureBrowserActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnionCreateActivityTest extends UnionTestCase {

    /** The user picks a 40x20 picture in the picker; the crop the screen starts writes a 300x300 head. */
    static void pickAndCropHead(Activity activity, int headId) throws Exception {
        // Clicking the head view starts the picker for a result. The picker is then simulated by
        // feeding a MediaItem list back under "picture_result".
        activity.findViewById(headId).performClick();
        // The picked file is written into the app's image save directory, which has to exist
        // first.
        new File(StoragePaths.saveImageDir).mkdirs();
        MediaItem item = new MediaItem();
        item.setPath(picture(new File(StoragePaths.saveImageDir), "picked.jpg", 40, 20).getPath());
        ArrayList<MediaItem> items = new ArrayList<>(List.of(item));
        // The first intent started for a result is the picker. Receiving its result makes the
        // screen start the crop, which is the next started intent read below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", items));
        // crop carries out that crop intent, and its output is read with ImageIO; the 40x20 input
        // must come out as 300x300.
        assertEquals("300x300", size(ImageIO.read(crop(activity, shadowOf(activity).getNextStartedActivityForResult().intent))));
    }

    @Test
    public void ownerFillsTheFormUploadsTheHeadAndPaysForTheUnionOrder() throws Exception {
        signUp(OWNER, "pw123456");
        UnionCreateActivity activity = Robolectric.buildActivity(UnionCreateActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.tv_union_create_money);
        // The price arrives asynchronously, so the test waits for "599.00" before it checks the
        // intro text.
        waitUntil(() -> money.getText().toString().contains("599.00"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_auth_introuduce)).getText().toString().startsWith("创建公会需支付"));

        TextView apply = activity.findViewById(R.id.tv_union_create_apply);
        // Each tap on an incomplete form shows one toast for the first missing field, and filling
        // the fields in order walks through all three checks.
        apply.performClick();
        assertEquals(activity.getString(R.string.union_create_upload_head), latestToast());
        pickAndCropHead(activity, R.id.iv_union_create_head);
        apply.performClick();
        assertEquals(activity.getString(R.string.union_create_name_input), latestToast());
        ((EditText) activity.findViewById(R.id.et_union_create_name)).setText("星火公会");
        apply.performClick();
        assertEquals(activity.getString(R.string.union_create_post_input), latestToast());
        ((EditText) activity.findViewById(R.id.et_union_create_post)).setText("  一起做任务  ");
        apply.performClick();

        // The order request is asynchronous, so the test only peeks at the next pay intent until
        // it exists and then takes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same pay intent also carries the orderSN that is handed to notifyPaid below.
        assertEquals(UserPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("599.00", pay.getStringExtra("needPayPrice"));
        assertEquals("2", pay.getStringExtra("payMark"));

        // Paid: the union opens with the uploaded head, and the create page closes.
        assertTrue(server.notifyPaid(pay.getStringExtra("orderSN")));
        // The result is delivered only after the server marks the order paid, so the joined-unions
        // query that follows sees the new union.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        List<UnionInfo> joined = ((IndexAddUnionInfo) reply((ok, fail) -> UnionApi.getJoinedUnions(me(), 1, 15, ok, fail)).object).getJoinUnionlist();
        assertEquals("星火公会", joined.get(0).getUnionName());
        assertEquals("一起做任务", joined.get(0).getUnionAnnouncement());
        // The "/upload/4/" segment shows that the head went through the upload, and the URL is
        // then fetched to confirm the image size.
        assertTrue(joined.get(0).getUnionHeadImg().contains("/upload/4/"));
        assertEquals("300x300", size(ImageIO.read(new URL(joined.get(0).getUnionHeadImg()))));
        assertEquals("1", joined.get(0).getMemberType());
    }
}
