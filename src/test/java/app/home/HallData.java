package app.home;

import android.content.Intent;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import app.common.UserSession;
import app.net2.*;
import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** State made through the server's own endpoints (paid by the stand-in's notification), and ways to read the screen. */
public class HallData {
    public static String me() {
        return UserSession.getUserId(RuntimeEnvironment.getApplication());
    }

    /** Clicks and returns the toast the app shows after it (once the server has answered). */
    public static String toastAfter(View view) {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        AppTestCase.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return AppTestCase.latestToast();
    }

    /** The screen started last: its class's simple name and the given extras it carries. */
    public static String opened(String... keys) {
        Intent next = AppTestCase.lastStarted();
        StringBuilder s = new StringBuilder(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String key : keys) {
            s.append(next.hasExtra(key) ? " " + next.getExtras().get(key) : "");
        }
        return s.toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first list view under v (paged lists have no id). */
    public static ListView listIn(View v) {
        ListView found = v instanceof ListView ? (ListView) v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = listIn(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Types the words in a search box and presses the keyboard's search key. */
    public static void search(EditText box, String words) {
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String ok(HHSoftBaseResponse r) {
        assertEquals(r.msg, 100, r.code);
        return r.result;
    }

    private static String paid(AppServer server, String result, String orderKey, String idKey) {
        assertTrue(server.notifyPaid(JsonUtil.optJsonString(result, orderKey)));
        return JsonUtil.optJsonString(result, idKey);
    }

    /** Real name (approved by the operator's setting) and a paid membership. */
    public static void verifiedMember(AppServer server) {
        realName();
        member(server);
    }

    public static void realName() {
        ok(AppTestCase.reply((s, f) -> UserRequests.submitRealNameAuth(me(), "张三", "110101199001011234", "a.jpg", "b.jpg", "c.jpg", s, f)));
    }

    public static void member(AppServer server) {
        paid(server, ok(AppTestCase.reply((s, f) -> UserRequests.addMember(me(), "1", s, f))), "orderSN", "");
    }

    /** A paid one-stage platform task for 5 people. */
    public static String task(AppServer server, String title, String classID, String reward) {
        String stages = "[{\"StageName\":\"第一阶段\",\"RewardAmount\":\"" + reward
                + "\",\"TaskStepList\":[{\"TaskStepType\":\"6\",\"StepExplain\":\"填写昵称\"}]}]";
        return paid(server, ok(AppTestCase.reply((s, f) -> TaskApi.addTask("0", me(), classID, title, title, "0", "0", "0", "2", "24",
                "5", "", "0", "0", "0", stages, s, f))), "orderSN", "taskID");
    }

    /** The union's owner accepts the first application. */
    public static void accept(String owner, String unionID) {
        String apply = ((List<UnionMemberApplyInfo>) AppTestCase.reply((s, f) -> UnionRequests.getUnionMemberApplyList(unionID, 1, s, f)).object).get(0).getApplyID();
        ok(AppTestCase.reply((s, f) -> UnionRequests.updateUnionMemberApply(owner, apply, "1", s, f)));
    }

    /** A paid union owned by the signed-in user. */
    public static String union(AppServer server, String name) {
        return paid(server, ok(AppTestCase.reply((s, f) -> UnionRequests.addUnion(me(), name, "欢迎加入", "head.jpg", s, f))),
                "unionOrderSN", "unionID");
    }
}
