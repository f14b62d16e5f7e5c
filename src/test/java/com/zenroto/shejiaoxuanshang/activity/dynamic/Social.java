package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.UserSession;
import app.net2.JsonUtil;
import app.net2.UnionRequests;
import app.net2.UserRequests;
import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import static com.zenroto.shejiaoxuanshang.AppTestCase.reply;
import static com.zenroto.shejiaoxuanshang.AppTestCase.waitUntil;
import static org.junit.Assert.assertEquals;

/** State for the dynamic and question tests, reached through the app's own requests. */
public final class Social {
    private Social() {
    }

    /** The owner creates a union and its order is paid, as the payment platform would report. */
    public static String union(AppServer server, UserInfo owner) {
        HHSoftBaseResponse r = reply((ok, fail) -> UnionRequests.addUnion(owner.getUserID(), "读书会", "一起读书", "http://h/1.png", ok, fail));
        assertEquals(r.msg, 100, r.code);
        server.notifyPaid(JsonUtil.optJsonString(r.result, "unionOrderSN"));
        return JsonUtil.optJsonString(r.result, "unionID");
    }

    /** The user applies and the union's owner accepts the application. */
    public static void join(UserInfo user, String unionID) {
        assertEquals(100, reply((ok, fail) -> UnionRequests.addUnionMemberApply(user.getUserID(), unionID, ok, fail)).code);
        String owner = ((UnionInfo) reply((ok, fail) -> UnionRequests.getUnionInfo(user.getUserID(), unionID, ok, fail)).object).getUnionUserID();
        String applyID = ((List<UnionMemberApplyInfo>) reply((ok, fail) -> UnionRequests.getUnionMemberApplyList(unionID, 1, ok, fail)).object).get(0).getApplyID();
        assertEquals(100, reply((ok, fail) -> UnionRequests.updateUnionMemberApply(owner, applyID, "1", ok, fail)).code);
    }

    /** The asker puts the first question (10 yuan, 5 an answer) to the union and pays for it; returns its id. */
    public static String question(AppServer server, UserInfo asker, String unionID) {
        HHSoftBaseResponse r = reply((ok, fail) -> UnionRequests.addUnionQuestion(unionID, asker.getUserID(), "怎样读书", "求方法", "10", "5", "[]", ok, fail));
        server.notifyPaid(JsonUtil.optJsonString(r.result, "orderSN"));
        return "1";
    }

    /** Tops up the user's balance through a recharge order paid by the platform. */
    public static void recharge(AppServer server, UserInfo user, String amount) {
        HHSoftBaseResponse r = reply((ok, fail) -> UserRequests.getRechargeRecords(user.getUserID(), amount, ok, fail));
        server.notifyPaid(JsonUtil.optJsonString(r.result, "orderNumber"));
    }

    public static void use(UserInfo user) {
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** The result Intent of the picture picker with one picture chosen. */
    public static Intent picked() throws IOException {
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MediaItem item = new MediaItem();
        item.setPath(file.getPath());
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra("picture_result", items);
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static ListView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), ListView.class);
    }

    /** Waits until the activity's list shows the given number of rows, and returns it. */
    public static ListView shown(Activity activity, int rows) {
        waitUntil(() -> list(activity) != null && rows(list(activity)) == rows);
        return list(activity);
    }

    /** Rows below the list's header, as the list would draw them. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    public static void clickRow(ListView list, int index) {
        int p = list.getHeaderViewsCount() + index;
        list.performItemClick(row(list, index), p, list.getAdapter().getItemId(p));
    }
}
