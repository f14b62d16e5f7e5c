/*
 * Checks how the recharge screen builds an order. With no amount it shows a toast and starts
 * nothing. A preset grid item, or else a typed amount, starts the confirm screen with that price
 * and a pay number. Reporting that number as paid to the test server credits the typed 12.5 to the
 * recharge balance.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserRechargeActivityTest extends MoneyTestCase {

    @Test
    public void presetOrTypedAmountMakesARechargeOrder() {
        signIn();
        UserRechargeActivity recharge = Robolectric.buildActivity(UserRechargeActivity.class).setup().get();
        recharge.findViewById(R.id.tv_to_recharge).performClick();
        assertEquals("请选择或输入充值金额", latestToast());
        // Nothing may start when no amount is chosen.
        assertNull(lastStarted());

        ((GridView) recharge.findViewById(R.id.mg_recharge)).performItemClick(null, 2, 2);
        recharge.findViewById(R.id.tv_to_recharge).performClick();
        Intent[] sure = new Intent[1];
        waitUntil(() -> (sure[0] = lastStarted()) != null);
        assertEquals(UserRechargeSureActivity.class.getName(), sure[0].getComponent().getClassName());
        // Grid position 2 is the 200 preset, passed on as the needPayPrice extra.
        assertEquals("200", sure[0].getStringExtra("needPayPrice"));

        ((EditText) recharge.findViewById(R.id.et_recharge_input)).setText("12.5");
        recharge.findViewById(R.id.tv_to_recharge).performClick();
        waitUntil(() -> (sure[0] = lastStarted()) != null);
        // The typed amount is passed on as typed, 12.5, while the balance below shows it with two
        // decimals.
        assertEquals("12.5", sure[0].getStringExtra("needPayPrice"));
        // The test server's payment callback has to accept the pay number before the recharge is
        // credited.
        assertTrue(server.notifyPaid(sure[0].getStringExtra("paySn")));
        assertEquals("12.50", amounts().getRechargeAmount());
    }
}
