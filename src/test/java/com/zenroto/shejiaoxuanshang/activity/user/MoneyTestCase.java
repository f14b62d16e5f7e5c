package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net2.DynamicApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user whose recharge orders the payment provider may report as paid. */
abstract class MoneyTestCase extends AppTestCase {
    UserInfo user;

    void signIn() {
        user = signUp("13800000001", "abc123");
    }

    /** A recharge order made by the app, then credited by the provider's callback. */
    void recharge(String amount) {
        recharge(user.getUserID(), amount);
    }

    void recharge(String userID, String amount) {
        UserRechargeInfo order = (UserRechargeInfo) reply((ok, fail) ->
                UserRequests.getRechargeRecords(userID, amount, ok, fail)).object;
        assertTrue(server.notifyPaid(order.getOrderNumber()));
    }

    /** Another user rewards the signed-in user's post: the amount goes to the reward balance. */
    void earnReward(String amount) {
        UserInfo fan = signUp("13800000002", "abc123");
        signIn();
        recharge(fan.getUserID(), amount);
        reply((ok, fail) -> DynamicApi.addDynamicInfo("0", user.getUserID(), "动态", "", "", ok, fail));
        List<?> posts = (List<?>) reply((ok, fail) -> DynamicApi.getUserDynamicList(user.getUserID(), "1", ok, fail)).object;
        String dynamicID = ((DynamicInfo) posts.get(0)).getDynamicID();
        assertEquals(100, reply((ok, fail) -> DynamicApi.dynamicReward(dynamicID, fan.getUserID(), "1", amount, ok, fail)).code);
    }

    /** Clicks the positive button of the confirm dialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_action_positive).performClick();
    }

    UserInfo amounts() {
        return (UserInfo) reply((ok, fail) -> UserRequests.getUserAmount(user.getUserID(), ok, fail)).object;
    }

    /** The first view under the root that is of the type and, for a TextView, reads the text. */
    static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cashier as its callers start it. */
    static Intent cashier(String orderSN, String price, String payMark) {
        return new Intent(RuntimeEnvironment.getApplication(), UserPayActivity.class)
                .putExtra("orderSN", orderSN).putExtra("needPayPrice", price).putExtra("payMark", payMark);
    }

    static UserPayActivity open(Intent cashier) {
        UserPayActivity pay = Robolectric.buildActivity(UserPayActivity.class, cashier).setup().get();
        waitUntil(() -> text(pay, R.id.rb_balance_pay).contains("¥"));
        return pay;
    }

    /** Pays the order from the recharge balance, with the confirm, and sees the cashier close. */
    static void payByBalance(Intent cashier, String title) {
        UserPayActivity pay = open(cashier);
        assertNotNull(find(pay.getWindow().getDecorView(), TextView.class, title));
        assertEquals("¥" + cashier.getStringExtra("needPayPrice"), text(pay, R.id.tv_pay_money));
        pay.findViewById(R.id.tv_confirm_order_pay).performClick();
        confirm();
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
