/*
 * Checks the account summary screen after a reward of 30 and a recharge of 100. The total is their
 * sum, the ledger lists the newest change first, each rules link fills a popup with its text, and
 * each of three buttons opens its own screen.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserMyAccountActivityTest extends MoneyTestCase {

    @Test
    public void showsBalancesLedgerAndRules() {
        earnReward("30");
        recharge("100");
        UserMyAccountActivity account = Robolectric.buildActivity(UserMyAccountActivity.class).setup().get();
        // getItems stays null until the ledger request answers, so it gates every text check
        // below.
        waitUntil(() -> account.getItems() != null);
        // 130.00 is the 30 reward plus the 100 recharge, shown with two decimals.
        assertEquals("130.00", text(account, R.id.tv_account_money_all));
        assertEquals("30.00", text(account, R.id.tv_account_reward_money));
        assertEquals("100.00", text(account, R.id.tv_account_recharge_money));
        // The recharge, made second, comes first, so the ledger runs newest first.
        assertEquals("账户充值", account.getItems().get(0).getChangeTitle());
        assertEquals("收到打赏", account.getItems().get(1).getChangeTitle());

        account.findViewById(R.id.tv_account_reward_rules).performClick();
        assertEquals("奖励金为您完成任务、获得打赏所得的金额，可随时申请提现。", rules());
        account.findViewById(R.id.tv_account_recharge_rules).performClick();
        assertEquals("充值金为您充值到平台的金额，可用于发布任务、开通会员等，提现需扣除一定服务费。", rules());

        // The two arrays pair by index: buttons[i] has to start screens[i].
        int[] buttons = {R.id.tv_account_to_recharge, R.id.tv_account_reward_get, R.id.tv_account_recharge_get};
        Class<?>[] screens = {UserRechargeActivity.class, UseRewardsWithdrawaleActivity.class, UserRechageWithdrawaleActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            account.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), lastStarted().getComponent().getClassName());
        }
    }

    /**
     * Reads the text of the application's most recent popup; it only sees the last one shown, so
     * it has to be called right after each click.
     */
    static String rules() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.tv_report)).getText().toString();
    }
}
