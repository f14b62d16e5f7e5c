package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Dialog;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.common.UserSession;
import app.net2.DynamicApi;
import app.net2.TaskApi;
import app.net2.JsonUtil;
import app.net2.UnionRequests;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionMemberGatherInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A paid union with its owner, a manager and a member, each joined by application and review. */
public abstract class UnionTestCase extends AppTestCase {
    protected static final String OWNER = "13800000001", MANAGER = "13800000002", MEMBER = "13800000003";
    protected String unionId;

    /** Signs the phone in as LoginActivity does. */
    protected UserInfo login(String phone) {
        HHSoftBaseResponse r = reply((ok, fail) -> UserRequests.login(phone, "pw123456", "", "1", ok, fail));
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), (UserInfo) r.object);
        return (UserInfo) r.object;
    }

    protected String me() {
        return UserSession.getUserId(RuntimeEnvironment.getApplication());
    }

    /** The owner creates the union and the payment platform reports the order paid. */
    protected void createUnion() {
        signUp(OWNER, "pw123456");
        HHSoftBaseResponse r = reply((ok, fail) -> UnionRequests.addUnion(me(), "星火公会", "公会公告", "head.jpg", ok, fail));
        server.notifyPaid(JsonUtil.optJsonString(r.result, "unionOrderSN"));
        unionId = JsonUtil.optJsonString(r.result, "unionID");
    }

    /** The user applies; the owner accepts. Ends signed in as the owner. */
    protected void join(String phone) {
        signUp(phone, "pw123456");
        reply((ok, fail) -> UnionRequests.addUnionMemberApply(me(), unionId, ok, fail));
        login(OWNER);
        List<UnionMemberApplyInfo> applies = (List<UnionMemberApplyInfo>) reply((ok, fail) ->
                UnionRequests.getUnionMemberApplyList(unionId, 1, ok, fail)).object;
        assertEquals(100, reply((ok, fail) -> UnionRequests.updateUnionMemberApply(me(), applies.get(0).getApplyID(), "1", ok, fail)).code);
    }

    /** Owner, manager and member; ends signed in as the owner. */
    protected void createUnionWithStaff() {
        createUnion();
        join(MANAGER);
        reply((ok, fail) -> UnionRequests.updateUnionMemberType(me(), unionId, member(MANAGER).getUnionMemberID(), "2", ok, fail));
        join(MEMBER);
    }

    protected void postDynamic(String text) {
        assertEquals(100, reply((ok, fail) -> DynamicApi.addDynamicInfo(unionId, me(), text, "", "", ok, fail)).code);
    }

    /** Passes the real-name check, publishes a one-step union task and pays for it; returns the task id. */
    protected String publishTask(String title) {
        reply((ok, fail) -> UserRequests.submitRealNameAuth(me(), "张三", "110101199001011234", "a.jpg", "b.jpg", "c.jpg", ok, fail));
        String stages = "[{\"StageName\":\"注册\",\"RewardAmount\":\"1\",\"TaskStepList\":[{\"TaskStepType\":\"1\",\"StepExplain\":\"下载注册\"}]}]";
        HHSoftBaseResponse r = reply((ok, fail) -> TaskApi.addTask(unionId, me(), "1", "", title, "0", "0", "0", "24", "24", "1", "1",
                "0", "0", "1", stages, ok, fail));
        assertEquals(r.msg, 100, r.code);
        server.notifyPaid(JsonUtil.optJsonString(r.result, "orderSN"));
        return JsonUtil.optJsonString(r.result, "taskID");
    }

    /** The first fragment of the type in the activity. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null));
    }

    protected static ListView listOf(Fragment f) {
        waitUntil(() -> f.getView() != null && find(f.getView(), ListView.class) != null
                && find(f.getView(), ListView.class).getAdapter() != null && find(f.getView(), ListView.class).getAdapter().getCount() > 0);
        return find(f.getView(), ListView.class);
    }

    protected static void showTab(Activity page, int index) {
        RadioGroup tabs = page.findViewById(R.id.rg_union_info);
        tabs.check(tabs.getChildAt(index).getId());
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first view of the type under root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of row i as the list's adapter draws it (its buttons carry their listeners). */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    protected static void clickRow(ListView list, int i) {
        list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
    }

    /** Runs the action and returns the text of the toast it leads to (after the server's reply). */
    protected static String toastOf(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return latestToast();
    }

    /** Taps the button of the confirm dialog on top. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> "确定".contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    /** The member row of the phone's user, as the owner's member list shows it. */
    protected UnionMemberInfo member(String phone) {
        UnionMemberGatherInfo all = (UnionMemberGatherInfo) reply((ok, fail) -> UnionRequests.getUnionMemberList(me(), unionId, 1, ok, fail)).object;
        for (UnionMemberInfo m : all.getMemberList()) {
            if (m.getNickName().endsWith(phone.substring(7))) {
                return m;
            }
        }
        throw new AssertionError("no member " + phone);
    }
}
