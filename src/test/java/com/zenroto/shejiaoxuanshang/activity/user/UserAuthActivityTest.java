/*
 * Follows a real-name check from the profile tab through the form's field-by-field checks, a
 * pending review and a refusal, to a resubmission that keeps the stored photos. Auto approval is
 * turned off so the pending state can be seen. open builds the form with an authState extra as a
 * caller would, and authModel reads back what the server stored for the signed-in user.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.common.UserSession;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.UserAuthInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAuthActivityTest extends ProfileTestCase {

    @Test
    public void submitsCheckThatWaitsThenShowsRefusalAndResubmits() {
        signUp("13800000011", "a12345");
        // With this off, the submission stays pending until reviewRealName is called below.
        server.autoApproveRealName(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_main_my);
        idleFor(100);
        waitUntil(() -> text(main, R.id.tv_user_info_auth).equals("未认证"));
        click(main, R.id.ll_user_info_auth);
        // The intent is kept so that the form's result can later be delivered to main against it.
        Intent toForm = shadowOf(main).getNextStartedActivity();
        UserAuthActivity form = Robolectric.buildActivity(UserAuthActivity.class, toForm).setup().get();
        waitUntil(() -> text(form, R.id.tv_auth_introuduce).startsWith("请上传本人身份证正面"));

        click(form, R.id.auth_submit);
        assertEquals("请输入真实姓名", latestToast());
        ((EditText) form.findViewById(R.id.auth_input_name)).setText("张三");
        click(form, R.id.auth_submit);
        assertEquals("请输入身份证号", latestToast());
        ((EditText) form.findViewById(R.id.auth_input_id_card)).setText("11010519491231002X");
        click(form, R.id.auth_submit);
        assertEquals("请上传身份证正面照片", latestToast());
        // A failed check leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // pick answers the picker started last, so each photo slot must be tapped before its pick.
        click(form, R.id.iv_auth_id_front);
        pick(form, photo("front"));
        click(form, R.id.iv_user_auth_back);
        pick(form, photo("back"));
        click(form, R.id.auth_submit);
        assertEquals("请上传手持身份证照片", latestToast());
        click(form, R.id.iv_user_auth_related);
        pick(form, photo("hold"));
        click(form, R.id.auth_submit);
        waitUntil(form::isFinishing);
        assertEquals("提交成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Delivering the form's OK result makes the profile tab reload its label, which then reads
        // pending.
        shadowOf(main).receiveResult(toForm, Activity.RESULT_OK, null);
        waitUntil(() -> text(main, R.id.tv_user_info_auth).equals("审核中"));
        // Opening with state "1" shows the pending reason and hides the submit button, so nothing
        // can be sent twice.
        UserAuthActivity reviewing = open("1");
        waitUntil(() -> text(reviewing, R.id.tv_auth_reason).equals("审核中"));
        assertEquals(View.GONE, reviewing.findViewById(R.id.auth_submit).getVisibility());

        assertTrue(server.reviewRealName("13800000011", "照片不清晰"));
        // After the refusal, the state comes from the server's profile rather than a fixed value,
        // so the form shows the refusal reason.
        UserAuthActivity refused = open(profile().getIsAuth());
        waitUntil(() -> text(refused, R.id.tv_auth_reason).equals("照片不清晰"));
        UserAuthInfo first = authModel();
        assertTrue(first.getIdCardBack().endsWith("back.jpg"));
        assertTrue(first.getIdInstead().endsWith("hold.jpg"));
        // Resubmitting with no new photos must send the stored ones again: the state returns to
        // "1" and the front and back paths match the first submission.
        click(refused, R.id.auth_submit);
        waitUntil(refused::isFinishing);
        UserAuthInfo again = authModel();
        assertEquals("1", again.getAuthState());
        assertEquals(first.getIdCardFront(), again.getIdCardFront());
        assertEquals(first.getIdCardBack(), again.getIdCardBack());
    }

    static UserAuthActivity open(String authState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAuthActivity.class).putExtra("authState", authState);
        return Robolectric.buildActivity(UserAuthActivity.class, intent).setup().get();
    }

    static UserAuthInfo authModel() {
        return (UserAuthInfo) reply((ok, fail) -> UserRequests.getUserAuthModel(UserSession.getUserId(RuntimeEnvironment.getApplication()), ok, fail)).object;
    }
}
