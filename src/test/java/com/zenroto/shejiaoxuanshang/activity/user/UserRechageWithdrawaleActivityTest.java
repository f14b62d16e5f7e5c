/*
 * Withdraws from the recharge balance with only Alipay bound. Choosing WeChat and confirming sends
 * the user to the profile screen to bind it. Switching back shows the fee line for the typed
 * amount, and submitting finishes with RESULT_OK. The whole amount leaves the balance and appears
 * first in the change records.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserExtraDetailsInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenroto.shejiaoxuanshang.activity.user.UseRewardsWithdrawaleActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserRechageWithdrawaleActivityTest extends MoneyTestCase {

    @Test
    public void rechargeWithdrawalAsksToBindWechatAndTakesTheFeeFromTheAmount() {
        signIn();
        recharge("100");
        reply((ok, fail) -> UserRequests.addAlipayAccount(user.getUserID(), "张三", "13800000001", ok, fail));
        UserRechageWithdrawaleActivity screen = Robolectric.buildActivity(UserRechageWithdrawaleActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.et_user_withdrawal_num);
        // The hint is filled once the screen's first request answers, so it gates typing and
        // clicking.
        waitUntil(() -> input.getHint() != null);
        input.setText("20");
        RadioGroup way = screen.findViewById(R.id.rg_whithdrawal);
        // Child 1 is the WeChat option here; confirming without a WeChat binding opens the profile
        // screen to bind one.
        way.getChildAt(1).performClick();
        screen.findViewById(R.id.tv_user_withdrawable_sure).performClick();
        confirm();
        assertEquals(UserInfoActivity.class.getName(), lastStarted().getComponent().getClassName());

        way.getChildAt(0).performClick();
        // From the typed 20 the fee is 1.00 and 19.00 arrives, so the fee is 5% and comes out of
        // the amount.
        assertEquals("服务费¥1.00，实际到账¥19.00", text(screen, R.id.tv_withdrawable_rate));
        assertEquals("提现申请已提交", submit(screen));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 80.00 is 100 minus 20: the balance loses the full amount, and the fee is not charged on
        // top of it.
        assertEquals("80.00", amounts().getRechargeAmount());
        UserExtraDetailsInfo change = (UserExtraDetailsInfo) ((List<?>) reply((ok, fail) ->
                UserRequests.getAccountChangeRecords(user.getUserID(), 1, ok, fail)).object).get(0);
        // The newest record comes first and shows the full 20.00, not the 19.00 that arrives.
        assertEquals("提现", change.getChangeTitle());
        assertEquals("20.00", change.getChangeAmount());
    }
}
