package app.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import app.net2.DynamicApi;
import app.net2.TaskApi;
import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskLeavingMessageActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionApplyActivity;
import com.zenroto.shejiaoxuanshang.activity.user.ProfileTestCase;
import com.zenroto.shejiaoxuanshang.activity.user.UserMessageActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserOpenMemberActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SystemMessageFragmentTest extends ProfileTestCase {

    @Test
    public void fourTabsListWhatOtherJobsRecordedOpenTheirScreensAndClear() throws Exception {
        UserInfo author = signUp("13800000081", "a12345");
        String taskID = publishTask("填写问卷");
        reply((ok, fail) -> DynamicApi.addDynamicInfo("0", author.getUserID(), "今天完成了三个任务", "", "", ok, fail));
        JSONObject union = new JSONObject(reply((ok, fail) -> UnionRequests.addUnion(author.getUserID(), "悬赏联盟", "欢迎", "icon.jpg", ok, fail)).result);
        server.notifyPaid(union.getString("unionOrderSN"));
        String unionID = union.getString("unionID");
        UserInfo fan = signUp("13800000082", "a12345");
        reply((ok, fail) -> UnionRequests.addUnionMemberApply(fan.getUserID(), unionID, ok, fail));
        reply((ok, fail) -> DynamicApi.addDynamicInfo(unionID, fan.getUserID(), "求审核", "", "", ok, fail));
        reply((ok, fail) -> DynamicApi.editDynamicInfo("1", fan.getUserID(), "0", "1", ok, fail));
        reply((ok, fail) -> TaskApi.addLeavingMessage(taskID, fan.getUserID(), author.getUserID(), "第二步怎么做？", ok, fail));
        signIn("13800000081");

        UserMessageActivity center = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        ListView interaction = tab(center, "1");
        ListView leaving = tab(center, "2");
        ListView review = tab(center, "3");
        ListView system = tab(center, "4");
        waitUntil(() -> rows(interaction) == 1 && rows(leaving) == 1 && rows(review) == 1 && rows(system) == 2);
        assertEquals("用户0082赞了您的动态", text(row(interaction, 0), R.id.tv_system_platform_title));
        assertEquals("第二步怎么做？", text(row(leaving, 0), R.id.tv_system_platform_title));
        assertEquals("会员开通成功", text(row(system, 0), R.id.tv_system_platform_title));

        starts(DynamicInfoActivity.class, open(center, interaction));
        Intent message = starts(TaskLeavingMessageActivity.class, open(center, leaving));
        assertEquals(taskID, message.getStringExtra("taskID"));
        assertEquals(fan.getUserID(), message.getStringExtra("puserID"));
        assertEquals(unionID, starts(UnionApplyActivity.class, open(center, review)).getStringExtra("unionID"));
        starts(UserOpenMemberActivity.class, open(center, system));
        assertEquals("1", profile().getUnreadNumber());

        center.findViewById(R.id.rb_user_message_platform).performClick();
        find(center.getWindow().getDecorView(), v -> v instanceof TextView && "全部已读".equals(((TextView) v).getText().toString())).performClick();
        confirm();
        waitUntil(() -> toastIs("已全部标为已读"));
        assertEquals("0", profile().getUnreadNumber());
    }

    static ListView tab(UserMessageActivity center, String type) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                return list(f.getView());
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Taps the first row of a tab: an unread one is marked read first; returns the screen it opens. */
    static Intent open(UserMessageActivity center, ListView tab) {
        tapRow(tab, 0);
        waitUntil(() -> shadowOf(center.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(center.getApplication()).getNextStartedActivity();
    }
}
