/*
 * Checks the Alipay binding form. An empty name and then an empty account each give their own
 * toast, and filling both binds the account, which the withdrawal data then reports as bound. The
 * toast-collecting submit comes from the reward withdrawal test.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.widget.EditText;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWithdrawaleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenroto.shejiaoxuanshang.activity.user.UseRewardsWithdrawaleActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserBindAliActivityTest extends MoneyTestCase {

    @Test
    public void bindsTheAlipayAccountAfterBothChecks() {
        signIn();
        UserBindAliActivity bind = Robolectric.buildActivity(UserBindAliActivity.class).setup().get();
        // Each submit resets the toast record first, so these messages come from each click in
        // turn.
        assertEquals("请输入支付宝实名姓名", submit(bind, R.id.tv_user_bind_sure));
        ((EditText) bind.findViewById(R.id.et_user_bind_input_name)).setText("张三");
        assertEquals("请输入支付宝账号", submit(bind, R.id.tv_user_bind_sure));
        ((EditText) bind.findViewById(R.id.et_user_bind_input_phone)).setText("zhangsan@example.com");
        assertEquals("绑定成功", submit(bind, R.id.tv_user_bind_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        UserWithdrawaleInfo info = (UserWithdrawaleInfo) reply((ok, fail) ->
                UserRequests.getWithdrawRewardList(user.getUserID(), ok, fail)).object;
        // The bind succeeded only if the server also records the account, not just if the screen
        // toasted.
        assertEquals("1", info.getIsBoundAlipay());
    }
}
