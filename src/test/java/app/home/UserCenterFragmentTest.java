package app.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.common.UserSession;
import app.net2.JsonUtil;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class UserCenterFragmentTest extends AppTestCase {
    private View centre;

    private String text(int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    private String opens(int id) {
        centre.findViewById(id).performClick();
        Intent next = lastStarted();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.getExtras() == null ? "" : next.getExtras().keySet().stream().map(next::getStringExtra).reduce("", String::concat));
    }

    @Test
    public void centreShowsTheAccountFromTheServerAndOpensEveryEntry() {
        UserInfo me = signUp("13800000002", "pw");
        HallData.verifiedMember(server);
        HallData.union(server, "星光公会");
        String recharge = reply((s, f) -> UserRequests.getRechargeRecords(me.getUserID(), "20", s, f)).result;
        server.notifyPaid(JsonUtil.optJsonString(recharge, "orderNumber"));
        UserInfo fan = signUp("13800000001", "pw");
        reply((s, f) -> UserRequests.followUnionUser(fan.getUserID(), me.getUserID(), s, f));
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(),
                (UserInfo) reply((s, f) -> UserRequests.login("13800000002", "pw", "", "1", s, f)).object);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_my).performClick();
        idleFor(10);
        centre = main.getSupportFragmentManager().findFragmentByTag(R.id.ll_main_my + "").getView();
        assertEquals("用户0002", text(R.id.tv_user_center_name));
        waitUntil(() -> "20.00".equals(text(R.id.tv_user_center_money_all)));
        assertEquals("20.00", text(R.id.tv_user_center_recharge_num));
        assertEquals("0.00", text(R.id.tv_user_center_gold_num));
        assertEquals("1 粉丝", text(R.id.tv_user_center_fans_num));
        assertEquals("已认证", text(R.id.tv_user_info_auth));
        assertEquals("续费会员", text(R.id.tv_user_center_open_vip));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_user_center_union_hoster).getVisibility());

        ViewFlipper posts = centre.findViewById(R.id.viewFlipper);
        assertEquals("平台上线公告", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_user_center_message_title)).getText().toString());
        posts.getChildAt(0).performClick();
        Intent post = lastStarted();
        assertEquals(WebViewHelperActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(server.baseUrl() + "notice/1", post.getStringExtra("url"));

        assertEquals("UserInfoActivity", opens(R.id.iv_user_center_head));
        assertEquals("UserOpenMemberActivity", opens(R.id.iv_user_center_platform_vip));
        assertEquals("UserOpenMemberActivity", opens(R.id.tv_user_center_open_vip));
        assertEquals("UserRechargeActivity", opens(R.id.tv_user_center_to_recharge));
        assertEquals("UserFollowActivity1", opens(R.id.tv_user_center_follow_num));
        assertEquals("UserFollowActivity2", opens(R.id.tv_user_center_fans_num));
        assertEquals("UserDynamicListActivity", opens(R.id.tv_user_center_dynamic));
        assertEquals("UserMyInvitationActivity", opens(R.id.tv_user_center_share));
        assertEquals("UserScanHistoryActivity", opens(R.id.tv_user_center_history));
        assertEquals("UserCollectListActivity", opens(R.id.tv_user_center_collect));
        assertEquals("UserSetActivity13800000002", opens(R.id.tv_user_center_set));
        assertEquals("UserMyAccountActivity", opens(R.id.ll_user_center_account));
        assertEquals("UserMyAccountActivity", opens(R.id.ll_user_center_to_account));
        assertEquals("UserPlatFormActivity", opens(R.id.ll_user_center_message));
        assertEquals("UserHelperCenterActivity", opens(R.id.tv_user_center_help));
        assertEquals("UserQuestionActivity", opens(R.id.tv_user_center_quest));
        assertEquals("UserAuthActivity2", opens(R.id.ll_user_info_auth));
        assertEquals("RewordListActivity", opens(R.id.tv_user_center_manager));
    }
}
