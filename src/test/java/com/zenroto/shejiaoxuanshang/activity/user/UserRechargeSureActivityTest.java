/*
 * Checks that the recharge confirm screen, opened for a 50 order, fails with both third-party
 * channels. The screen stays open and the recharge balance stays at 0.00. The order comes from the
 * server so that paySn refers to a real order number.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.zenroto.shejiaoxuanshang.activity.user.UseRewardsWithdrawaleActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserRechargeSureActivityTest extends MoneyTestCase {

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        signIn();
        // Asking for records with an amount yields an order for 50, whose number is passed to the
        // screen as paySn.
        UserRechargeInfo order = (UserRechargeInfo) reply((ok, fail) ->
                UserRequests.getRechargeRecords(user.getUserID(), "50", ok, fail)).object;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRechargeSureActivity.class)
                .putExtra("needPayPrice", "50").putExtra("paySn", order.getOrderNumber());
        UserRechargeSureActivity sure = Robolectric.buildActivity(UserRechargeSureActivity.class, intent).setup().get();
        // The price extra is shown with a currency sign and no decimals added.
        assertEquals("¥50", text(sure, R.id.tv_pay_money));
        for (int radio : new int[]{R.id.rb_zhifubao_pay, R.id.rb_weixin_pay}) {
            sure.findViewById(radio).performClick();
            // Each channel is selected before confirming, and each answers with the payment-failed
            // toast.
            assertEquals("支付失败", submit(sure, R.id.tv_confirm_order_pay));
        }
        assertFalse(sure.isFinishing());
        assertEquals("0.00", amounts().getRechargeAmount());
    }
}
