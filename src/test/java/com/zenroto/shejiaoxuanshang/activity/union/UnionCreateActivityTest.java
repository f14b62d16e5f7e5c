package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnionCreateActivityTest extends UnionTestCase {

    /** The user picks a picture in the picker and the system crop writes the cropped file. */
    static void pickAndCropHead(Activity activity, int headId) throws Exception {
        activity.findViewById(headId).performClick();
        File picked = new File(StoragePaths.saveImageDir, "picked.jpg");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        MediaItem item = new MediaItem();
        item.setPath(picked.getPath());
        ArrayList<MediaItem> items = new ArrayList<>(List.of(item));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", items));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(StoragePaths.saveImageDir, out.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void ownerFillsTheFormUploadsTheHeadAndPaysForTheUnionOrder() throws Exception {
        signUp(OWNER, "pw123456");
        UnionCreateActivity activity = Robolectric.buildActivity(UnionCreateActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.tv_union_create_money);
        waitUntil(() -> money.getText().toString().contains("599.00"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_auth_introuduce)).getText().toString().startsWith("创建公会需支付"));

        TextView apply = activity.findViewById(R.id.tv_union_create_apply);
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

        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("599.00", pay.getStringExtra("needPayPrice"));
        assertEquals("2", pay.getStringExtra("payMark"));

        // Paid: the union opens with the uploaded head, and the create page closes.
        assertTrue(server.notifyPaid(pay.getStringExtra("orderSN")));
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        List<UnionInfo> joined = ((IndexAddUnionInfo) reply((ok, fail) -> UnionApi.getJoinedUnions(me(), 1, 15, ok, fail)).object).getJoinUnionlist();
        assertEquals("星火公会", joined.get(0).getUnionName());
        assertEquals("一起做任务", joined.get(0).getUnionAnnouncement());
        assertTrue(joined.get(0).getUnionHeadImg().contains("/upload/4/"));
        assertEquals("1", joined.get(0).getMemberType());
    }
}
