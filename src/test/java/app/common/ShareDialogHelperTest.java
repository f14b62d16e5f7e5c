package app.common;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ShareDialogHelperTest extends AppTestCase {

    @Test
    public void everyShareTargetReachesItsSdkAndTheScreenShowsTheAnswer() {
        signUp("13800000001", "pw");
        UserShareActivity screen = Robolectric.buildActivity(UserShareActivity.class).setup().get();
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_show_qr_code_ID)).getText().length() > 0);
        String[] answers = {"分享失败", "分享失败", "分享已取消", "分享已取消", "分享失败"};
        for (int target = 0; target < 5; target++) {
            screen.findViewById(R.id.tv_show_qr_code_share).performClick();
            PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView targets = (GridView) ((LinearLayout) sheet.getContentView()).getChildAt(0);
            assertEquals(5, targets.getAdapter().getCount());
            int shown = ShadowToast.shownToastCount();
            targets.performItemClick(null, target, target);
            assertFalse(sheet.isShowing());
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(answers[target], latestToast());
        }
    }
}
