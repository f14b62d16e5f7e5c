/*
 * Robolectric test that opens the share sheet on the user share screen once per target, taps each
 * of the five entries in turn, and checks the toast each one yields.
 */
package app.common;

import android.widget.*;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.activity.user.UserShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class ShareDialogHelperTest extends AppTestCase {

    @Test
    public void everyShareTargetReachesItsSdkAndTheScreenShowsTheAnswer() {
        signUp("13800000001", "pw");
        UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class).setup().get();
        // The share button is used only after the screen has loaded its QR code text.
        waitUntil(() -> !text(screen.getWindow().getDecorView(), R.id.tv_show_qr_code_ID).isEmpty());
        // WeChat (served SDK, no WeChat app here) fails, the QQ stand-in answers cancelled, Weibo has no SDK.
        String answers = "";
        for (int target = 0; target < 5; target++) {
            screen.findViewById(R.id.tv_show_qr_code_share).performClick();
            PopupWindow sheet = popup();
            GridView targets = (GridView) ((LinearLayout) sheet.getContentView()).getChildAt(0);
            // The toast count taken before the tap lets the wait detect the new answer.
            int shown = ShadowToast.shownToastCount();
            targets.performItemClick(null, target, target);
            assertFalse(sheet.isShowing());
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            answers += latestToast() + ";";
        }
        // The order is WeChat friends, WeChat timeline, QQ, Qzone, Weibo.
        assertEquals("分享失败;分享失败;分享已取消;分享已取消;分享失败;", answers);
    }
}
