/*
 * Drives the profile screen end to end against the test server. Each test creates or signs in
 * accounts and builds UserInfoActivity with Robolectric. It then clicks rows and polls with
 * waitUntil until the screen text or the server-side profile shows the change. The tests cover the
 * nickname dialog's validation, avatar picking and cropping, binding Alipay through an activity
 * result, opening the inviter's home page, moving the account to a new phone through
 * PhoneBindActivity, and binding then unbinding WeChat.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.activity.login.PhoneBindActivity;

import app.net2.UserRequests;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static app.common.CropRunner.crop;
import static app.common.CropRunner.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends ProfileTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: an unreadable picture fails
    public void editsNicknameAndAvatarAndOpensSuperior() throws Exception {
        // An empty second argument registers with no inviter; the returned user ID then becomes
        // the second account's inviter, which the superior row has to show.
        String inviter = register("13800000001", "");
        register("13800000002", inviter);
        signIn("13800000002");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The phone text is filled only after the profile request answers, so waiting on it makes
        // sure the screen has loaded before the superior row is read.
        waitUntil(() -> text(activity, R.id.tv_user_info_phone).equals("13800000002"));
        assertEquals("13800000001", text(activity, R.id.tv_user_info_superior));

        click(activity, R.id.ll_user_info_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.tv_dialog_msg);
        // A nickname of a single space counts as no nickname: the toast appears and the dialog
        // stays open, so the same input is reused for the second try.
        input.setText(" ");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("请输入昵称", latestToast());
        input.setText("小明");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(() -> text(activity, R.id.tv_user_info_name).equals("小明"));
        assertEquals("小明", profile().getNickName());

        click(activity, R.id.ll_user_info_head);
        // The avatar row asks for runtime permissions first; the picker can only start once they
        // are granted, so pick comes after this call.
        grantRequestedPermissions(activity);
        String unreadable = photo("unreadable");
        // Three bytes that no image decoder accepts, so the crop step has nothing to decode.
        Files.write(Paths.get(unreadable), new byte[]{1, 2, 3});
        pick(activity, unreadable);
        assertFalse(crop(activity, shadowOf(activity).getNextStartedActivity()).exists()); // the crop answers RESULT_CANCELED, nothing is uploaded
        click(activity, R.id.ll_user_info_head);
        pick(activity, photo("me"));
        // The crop output is checked at 300x300 before upload, and the copy fetched back from the
        // server is checked again below, so the upload must keep that size.
        assertEquals("300x300", size(ImageIO.read(crop(activity, shadowOf(activity).getNextStartedActivity()))));
        // The head image URL changes only after the upload finishes, so polling on its prefix
        // waits for the server to store the file.
        waitUntil(() -> profile().getHeadImg().startsWith(server.baseUrl() + "upload/5/"));
        assertEquals("300x300", size(ImageIO.read(new URL(profile().getHeadImg()))));

        click(activity, R.id.ll_user_info_ali);
        // The Alipay account is added straight on the server, so when the bind screen reports
        // RESULT_OK the activity reloads and finds a bound account; the bind screen itself is
        // never built.
        reply((ok, fail) -> UserRequests.addAlipayAccount(profile().getUserID(), "小明", "xm@example.com", ok, fail));
        shadowOf(activity).receiveResult(starts(UserBindAliActivity.class, shadowOf(activity).getNextStartedActivity()), Activity.RESULT_OK, null);
        waitUntil(() -> text(activity, R.id.tv_user_info_ali).equals("已绑定"));

        click(activity, R.id.ll_user_info_superior);
        // The superior row opens the inviter's home page and passes the inviter's user ID as the
        // taUserID extra.
        assertEquals(inviter, starts(PersonalHomeActivity.class, shadowOf(activity).getNextStartedActivity()).getStringExtra("taUserID"));
    }

    @Test
    public void changesBoundPhoneWithCodeType4() {
        signUp("13800000003", "a12345");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> text(info, R.id.tv_user_info_phone).equals("13800000003"));
        click(info, R.id.ll_user_info_phone);
        Intent modify = shadowOf(info).getNextStartedActivity();
        // The phone row opens the bind screen with is_modify set, and the same intent is used to
        // build that screen below.
        assertTrue(modify.getBooleanExtra("is_modify", false));

        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class, modify).setup().get();
        EditText phone = bind.findViewById(R.id.et_bind_phone);
        EditText code = bind.findViewById(R.id.et_bind_ver);
        phone.setText("13900000003");
        click(bind, R.id.tv_bind_send_verification);
        waitUntil(() -> toastIs("验证码已发送"));
        // A three-digit code gets the same toast as an empty one, before anything is sent to the
        // server.
        code.setText("123");
        click(bind, R.id.tv_bind_sure);
        assertEquals("请输入验证码", latestToast());
        // lastCode returns the code the test server sent to this number, so this confirm goes
        // through.
        code.setText(server.lastCode("13900000003"));
        click(bind, R.id.tv_bind_sure);
        waitUntil(bind::isFinishing);
        // On success the bind screen finishes and returns the new number in its phone extra.
        assertEquals("13900000003", shadowOf(bind).getResultIntent().getStringExtra("phone"));

        // Code 100 is success: the old password now works with the new number and the old number
        // is reported as unregistered, so the account moved rather than being copied.
        assertEquals(100, reply((ok, fail) -> UserRequests.login("13900000003", "a12345", "", "1", ok, fail)).code);
        assertEquals("该手机号未注册", reply((ok, fail) -> UserRequests.login("13800000003", "a12345", "", "1", ok, fail)).msg);
    }

    @Test
    public void bindsWechatThroughItsSignInAndUnbindsAfterConfirm() {
        signUp("13800000004", "a12345");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The unbound label must show before the click, or the tap could land before the binding
        // state has loaded.
        waitUntil(() -> text(activity, R.id.tv_user_info_to_band_wei).equals("去绑定"));
        // With no binding, tapping the row binds at once with no confirm dialog, and the label
        // switches to the WeChat user name.
        click(activity, R.id.ll_user_info_to_bind_wei);
        waitUntil(() -> text(activity, R.id.tv_user_info_to_band_wei).startsWith("微信用户"));
        assertEquals("1", profile().getIsWx());

        // A fresh instance shows that the binding is read back from the server rather than kept in
        // the first screen's state.
        UserInfoActivity reopened = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> text(reopened, R.id.tv_user_info_to_band_wei).startsWith("微信用户"));
        // While bound, the same row asks for confirmation first, and only confirming unbinds.
        click(reopened, R.id.ll_user_info_to_bind_wei);
        confirm();
        waitUntil(() -> text(reopened, R.id.tv_user_info_to_band_wei).equals("去绑定"));
        assertEquals("0", profile().getIsWx());
    }
}
