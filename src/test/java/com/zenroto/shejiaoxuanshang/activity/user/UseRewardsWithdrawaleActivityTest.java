/*
 * Drives the reward withdrawal screen from a funded reward balance through binding an Alipay
 * account, each input check, and a valid withdrawal that lowers the balance. The two submit
 * helpers clear the toast record before clicking, so the text they return comes from that click
 * alone; the Alipay bind test reuses the two-argument form.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UseRewardsWithdrawaleActivityTest extends MoneyTestCase {

    @Test
    public void rewardWithdrawalChecksTheAmountAndTakesTheFeeOnTop() {
        // earnReward has a second account top up and reward the user's post, so the reward balance
        // starts at 100.00, as the hint then reads.
        earnReward("100");
        UseRewardsWithdrawaleActivity screen = Robolectric.buildActivity(UseRewardsWithdrawaleActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.et_user_withdrawal_num);
        View account = screen.findViewById(R.id.ll_account);
        waitUntil(() -> input.getHint() != null);
        assertEquals("您可提现100.00元，10.00元起提", input.getHint().toString());

        input.setText("50");
        screen.findViewById(R.id.tv_user_withdrawable_sure).performClick();
        // With no Alipay account yet, confirming starts the bind screen; the account is then bound
        // through the request, and a fake OK result makes the screen reload and hide the account
        // row.
        confirm();
        Intent bind = lastStarted();
        assertEquals(UserBindAliActivity.class.getName(), bind.getComponent().getClassName());
        reply((ok, fail) -> UserRequests.addAlipayAccount(user.getUserID(), "张三", "13800000001", ok, fail));
        shadowOf(screen).receiveResult(bind, Activity.RESULT_OK, null);
        waitUntil(() -> account.getVisibility() == View.GONE);

        input.setText("");
        assertEquals("请输入金额", submit(screen));
        input.setText("5");
        assertEquals("提现金额不能低于最低提现金额", submit(screen));
        // 200 is over the 100.00 balance, so the screen toasts at once with no submit and rewrites
        // the field to 100.0, which submitting then refuses.
        input.setText("200");
        assertEquals("提现金额不能超过可提现金额", latestToast());
        assertEquals("100.0", input.getText().toString());
        assertEquals("余额不足", submit(screen));

        input.setText("50");
        // The fee goes on top: asking for 50 shows a fee of 1.00, and the balance then falls from
        // 100.00 to 49.00, so 51 leaves it.
        assertEquals("服务费1.00，实际到账¥49.00", text(screen, R.id.tv_withdrawable_rate));
        assertEquals("提现申请已提交", submit(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("49.00", amounts().getRewardAmount());
    }

    static String submit(Activity screen) {
        return submit(screen, R.id.tv_user_withdrawable_sure);
    }

    /** Clicks the button and returns the toast that follows (a check's or the server's message). */
    static String submit(Activity screen, int button) {
        // Without this reset, a toast left from an earlier step would end the wait below before
        // the click's own toast appears.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return latestToast();
    }
}
