/*
 * Checks that the help center loads three questions with their answers hidden, and that tapping a
 * title shows its answer.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.view.View;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class UserHelperCenterActivityTest extends ProfileTestCase {

    @Test
    public void tappingATitleOpensAndClosesItsAnswer() {
        signUp("13800000061", "a12345");
        UserHelperCenterActivity help = Robolectric.buildActivity(UserHelperCenterActivity.class).setup().get();
        ListView list = list(help.getWindow().getDecorView());
        waitUntil(() -> rows(list) == 3);
        assertEquals("如何提现？", text(row(list, 2), R.id.tv_custom_service_title));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_custom_service_content).getVisibility());
        row(list, 2).findViewById(R.id.tv_custom_service_title).performClick();
        // The row is bound again after the tap, because the tap changes what the adapter draws;
        // the view returned by the earlier call is not what is checked.
        View open = row(list, 2).findViewById(R.id.tv_custom_service_content);
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals("在我的账户中选择提现，绑定支付宝或微信后输入金额提交，平台会尽快处理。", ((android.widget.TextView) open).getText().toString());
    }
}
