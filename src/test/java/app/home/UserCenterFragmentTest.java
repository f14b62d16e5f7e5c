/*
 * Prepares an account that is a verified member, owns a paid union, has a paid recharge of 20 and
 * one follower, then stores that account's session from a fresh login. Its my tab in MainActivity
 * is opened, the figures shown are checked, the first notice opens a web screen at the server's
 * notice URL, and each of eighteen entries is clicked in turn with the started screen and chosen
 * extras recorded.
 */
package app.home;

import android.view.View;
import android.widget.ViewFlipper;

import app.common.UserSession;
import app.net2.*;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.junit.Test;
import org.robolectric.*;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class UserCenterFragmentTest extends AppTestCase {

    @Test
    public void centreShowsTheAccountFromTheServerAndOpensEveryEntry() {
        UserInfo me = signUp("13800000002", "pw");
        verifiedMember(server);
        union(server, "星光公会");
        // The recharge becomes the 20.00 balance only after its orderNumber is reported paid.
        String recharge = reply((s, f) -> UserRequests.getRechargeRecords(me.getUserID(), "20", s, f)).result;
        server.notifyPaid(JsonUtil.optJsonString(recharge, "orderNumber"));
        UserInfo fan = signUp("13800000001", "pw");
        reply((s, f) -> UserRequests.followUnionUser(fan.getUserID(), me.getUserID(), s, f));
        // The fan's signUp replaced the session, so the owner's login is saved again; without it
        // the centre would show the fan.
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(),
                (UserInfo) reply((s, f) -> UserRequests.login("13800000002", "pw", "", "1", s, f)).object);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_my).performClick();
        idleFor(10);
        View centre = main.getSupportFragmentManager().findFragmentByTag(R.id.ll_main_my + "").getView();
        // The total reading "20.00" marks the load; fans "1" comes from the fan's follow, and the
        // VIP button offers renewal because the account is already a member.
        waitUntil(() -> "20.00".equals(text(centre, R.id.tv_user_center_money_all)));
        assertEquals("20.00 0.00 1 粉丝 已认证 续费会员", text(centre, R.id.tv_user_center_recharge_num) + " "
                + text(centre, R.id.tv_user_center_gold_num) + " " + text(centre, R.id.tv_user_center_fans_num) + " "
                + text(centre, R.id.tv_user_info_auth) + " " + text(centre, R.id.tv_user_center_open_vip));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_user_center_union_hoster).getVisibility());

        View post = ((ViewFlipper) centre.findViewById(R.id.viewFlipper)).getChildAt(0);
        assertEquals("平台上线公告", text(post, R.id.tv_user_center_message_title));
        post.performClick();
        // The notice URL is built from the server's base URL, so it differs between runs.
        assertEquals("WebViewHelperActivity " + server.baseUrl() + "notice/1", opened("url"));

        int[] entries = {R.id.iv_user_center_head, R.id.iv_user_center_platform_vip, R.id.tv_user_center_open_vip,
                R.id.tv_user_center_to_recharge, R.id.tv_user_center_follow_num, R.id.tv_user_center_fans_num,
                R.id.tv_user_center_dynamic, R.id.tv_user_center_share, R.id.tv_user_center_history, R.id.tv_user_center_collect,
                R.id.tv_user_center_set, R.id.ll_user_center_account, R.id.ll_user_center_to_account, R.id.ll_user_center_message,
                R.id.tv_user_center_help, R.id.tv_user_center_quest, R.id.ll_user_info_auth, R.id.tv_user_center_manager};
        // Each entry contributes its screen name plus whichever of type, phone and authState it
        // carries, e.g. "UserFollowActivity 1" for follows and "UserFollowActivity 2" for fans.
        String screens = "";
        for (int id : entries) {
            centre.findViewById(id).performClick();
            screens += opened("type", "phone", "authState") + ";";
        }
        assertEquals(("UserInfoActivity;UserOpenMemberActivity;UserOpenMemberActivity;UserRechargeActivity;"
                + "UserFollowActivity 1;UserFollowActivity 2;UserDynamicListActivity;UserMyInvitationActivity;UserScanHistoryActivity;"
                + "UserCollectListActivity;UserSetActivity 13800000002;UserMyAccountActivity;UserMyAccountActivity;UserPlatFormActivity;"
                + "UserHelperCenterActivity;UserQuestionActivity;UserAuthActivity 2;RewordListActivity;"), screens);
    }
}
