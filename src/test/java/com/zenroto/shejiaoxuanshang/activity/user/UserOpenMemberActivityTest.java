/*
 * Walks the membership screen from price display to a paid order. The open button is refused until
 * real-name verification is done, and the union-leader button opens union creation directly. After
 * verification and a fresh login, the button starts a cashier for 49.00, which is paid from the
 * balance. Feeding the result back makes the screen show the renew label, and the balance drops by
 * the price.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;

import app.common.UserSession;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.union.UnionCreateActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.zenroto.shejiaoxuanshang.activity.user.UseRewardsWithdrawaleActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserOpenMemberActivityTest extends MoneyTestCase {

    @Test
    public void realNameGateThenOrderPaidFromTheBalanceShowsTheMembership() {
        signIn();
        recharge("100");
        UserOpenMemberActivity member = Robolectric.buildActivity(UserOpenMemberActivity.class).setup().get();
        // The price loads asynchronously from the server's price list, so it gates the other text
        // checks.
        waitUntil(() -> "49.00".equals(text(member, R.id.tv_open_member_platform_price)));
        assertEquals("30天", text(member, R.id.tv_open_member_platform_member_time));
        assertEquals("开通会员", text(member, R.id.tv_open_member_open_member));
        // Without real-name verification the button only shows a toast, and no cashier is started.
        assertEquals("请先完成实名认证", submit(member, R.id.tv_open_member_open_member));

        member.findViewById(R.id.tv_open_member_open_member_union_leader).performClick();
        assertEquals(UnionCreateActivity.class.getName(), lastStarted().getComponent().getClassName());

        reply((ok, fail) -> UserRequests.submitRealNameAuth(user.getUserID(), "张三", "110101199001011234", "f.jpg", "h.jpg", "b.jpg", ok, fail));
        // The screen's check reads the saved session, so the session is replaced with a fresh
        // login that carries the verified state.
        UserInfo login = (UserInfo) reply((ok, fail) -> UserRequests.login("13800000001", "abc123", "", "1", ok, fail)).object;
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        member.findViewById(R.id.tv_open_member_open_member).performClick();
        // A lambda cannot assign a local variable, so a one-element array carries the started
        // intent out of the wait.
        Intent[] cashier = new Intent[1];
        waitUntil(() -> (cashier[0] = lastStarted()) != null);
        // payMark 1 is the membership kind, the same mark the pay tests use for member orders.
        assertEquals("1", cashier[0].getStringExtra("payMark"));
        assertEquals("49.00", cashier[0].getStringExtra("needPayPrice"));
        payByBalance(cashier[0], "开通会员");

        // Returning RESULT_OK for the cashier makes the screen reload its membership state.
        shadowOf(member).receiveResult(cashier[0], Activity.RESULT_OK, null);
        waitUntil(() -> "续费".equals(text(member, R.id.tv_open_member_open_member)));
        // 51.00 is the 100 recharged minus the 49.00 price.
        assertEquals("51.00", amounts().getRechargeAmount());
    }
}
