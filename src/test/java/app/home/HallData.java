package app.home;

import app.common.UserSession;
import app.net2.TaskApi;
import app.net2.UnionRequests;
import app.net2.UserRequests;
import app.net2.JsonUtil;
import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tasks and unions made through the server's own endpoints, paid by the stand-in's notification. */
public class HallData {
    public static String me() {
        return UserSession.getUserId(RuntimeEnvironment.getApplication());
    }

    /** Clicks and returns the text of the toast the app shows after it (once the server has answered). */
    public static String toastAfter(View view) {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        AppTestCase.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return AppTestCase.latestToast();
    }

    /** The first list view under a screen's view, e.g. a paged list without an id. */
    public static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /** Real-name check (approved by the operator's setting) and a paid platform membership. */
    public static void verifiedMember(AppServer server) {
        realName();
        member(server);
    }

    public static void realName() {
        ok(AppTestCase.reply((s, f) -> UserRequests.submitRealNameAuth(me(), "张三", "110101199001011234", "a.jpg", "b.jpg", "c.jpg", s, f)));
    }

    public static void member(AppServer server) {
        String order = ok(AppTestCase.reply((s, f) -> UserRequests.addMember(me(), "1", s, f)));
        assertTrue(server.notifyPaid(JsonUtil.optJsonString(order, "orderSN")));
    }

    /** A paid one-stage platform task (the signed-in user must be a verified member). */
    public static String task(AppServer server, String title, String classID, String reward) {
        String stages = "[{\"StageName\":\"第一阶段\",\"StageDesc\":\"\",\"RewardAmount\":\"" + reward
                + "\",\"TaskStepList\":[{\"TaskStepType\":\"6\",\"StepExplain\":\"填写昵称\",\"TaskStepContent\":\"\"}]}]";
        String r = ok(AppTestCase.reply((s, f) -> TaskApi.addTask("0", me(), classID, title, title, "0", "0", "0", "2", "24", "5", "",
                "0", "0", "0", stages, s, f)));
        assertTrue(server.notifyPaid(JsonUtil.optJsonString(r, "orderSN")));
        return JsonUtil.optJsonString(r, "taskID");
    }

    /** A paid union owned by the signed-in user. */
    public static String union(AppServer server, String name) {
        String r = ok(AppTestCase.reply((s, f) -> UnionRequests.addUnion(me(), name, "欢迎加入", "head.jpg", s, f)));
        assertTrue(server.notifyPaid(JsonUtil.optJsonString(r, "unionOrderSN")));
        return JsonUtil.optJsonString(r, "unionID");
    }
}
