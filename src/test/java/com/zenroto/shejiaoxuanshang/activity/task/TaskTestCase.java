package com.zenroto.shejiaoxuanshang.activity.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.TaskApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Two accounts, a publisher (real name checked, a member, with balance) and a worker, and a paid task. */
public abstract class TaskTestCase extends AppTestCase {
    protected UserInfo publisher;
    protected UserInfo worker;

    /** A publisher as the app makes one: real-name check, recharge paid by the payment platform, membership paid by balance. */
    protected void accounts() {
        worker = signUp("13900000002", "worker123");
        publisher = signUp("13900000001", "owner123");
        String me = publisher.getUserID();
        String photo = ((List<UploadGalleryInfo>) ok(reply((s, f) -> UserRequests.uploadGalleryImages("6",
                Collections.singletonList(new GalleryUploadImageInfo(image())), s, f))).object).get(0).getBigImgUrl();
        ok(reply((s, f) -> UserRequests.submitRealNameAuth(me, "张三", "110101199001011234", photo, photo, photo, s, f)));
        UserRechargeInfo recharge = (UserRechargeInfo) ok(reply((s, f) -> UserRequests.getRechargeRecords(me, "200", s, f))).object;
        server.notifyPaid(recharge.getOrderNumber());
        pay(optString(ok(reply((s, f) -> UserRequests.addMember(me, "1", s, f))).result, "orderSN"), "1");
    }

    protected void as(UserInfo user) {
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
    }

    protected static HHSoftBaseResponse ok(HHSoftBaseResponse r) {
        assertEquals(r.msg, 100, r.code);
        return r;
    }

    protected static String optString(String json, String key) {
        return app.net2.JsonUtil.optJsonString(json, key);
    }

    protected static void pay(String orderSN, String payMark) {
        ok(reply((s, f) -> UserRequests.payCashier(orderSN, "1", payMark, "x", s, f)));
    }

    /** The publisher publishes and pays a task of one or more stages; each stage gets the steps given as {type, explain, content}. */
    protected String publish(int signUps, String isStage, String stageJson) {
        as(publisher);
        String reply = ok(reply((s, f) -> TaskApi.addTask("0", publisher.getUserID(), "1", "关注", "关注公众号", "0", isStage, "0",
                "2", "1", String.valueOf(signUps), "", "0", "0", "0", stageJson, s, f))).result;
        pay(optString(reply, "orderSN"), "4");
        return optString(reply, "taskID");
    }

    /** One unnamed stage paying 3.00 with a copy step and a text step. */
    protected String publishSimple() {
        return publish(2, "0", "[{\"StageName\":\"\",\"StageDesc\":\"\",\"RewardAmount\":\"3.00\",\"TaskStageSN\":\"1\",\"TaskStepList\":["
                + "{\"StepExplain\":\"复制口令\",\"TaskStepSN\":\"1\",\"TaskStepType\":\"4\",\"TaskStepContent\":\"ABC123\"},"
                + "{\"StepExplain\":\"填写昵称\",\"TaskStepSN\":\"2\",\"TaskStepType\":\"6\",\"TaskStepContent\":\"\"}]}]");
    }

    /** The worker signs up for the task and submits the steps of its first stage; returns the userTaskStageID. */
    protected String signUpAndSubmit(String taskID) {
        as(worker);
        String stage = ((TaskInfo) ok(reply((s, f) -> TaskApi.addTaskStage(worker.getUserID(), taskID, s, f))).object).getUserTaskStageID();
        String step = detail(taskID).getTaskStepList().get(1).getTaskStepID();
        ok(reply((s, f) -> TaskApi.addTaskStageStep(worker.getUserID(), taskID, stage,
                "[{\"taskStepID\":\"" + step + "\",\"submitContent\":\"小明\"}]", s, f)));
        return stage;
    }

    protected TaskInfo detail(String taskID) {
        return (TaskInfo) ok(reply((s, f) -> TaskApi.getTaskDetails(UserSession.getUserId(RuntimeEnvironment.getApplication()), taskID, s, f))).object;
    }

    protected UserInfo amounts(UserInfo user) {
        as(user);
        return (UserInfo) ok(reply((s, f) -> UserRequests.getUserAmount(user.getUserID(), s, f))).object;
    }

    /** A small picture in the app's files, as the picture picker hands one back. */
    protected static String image() {
        try {
            File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            Files.write(f.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the row of the popup window shown last. */
    protected static void choose(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Clicks the 确定 button of the confirm dialog shown last. */
    protected static void confirm() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v.getTag() == HHSoftDialogActionEnum.POSITIVE).performClick();
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    protected static View find(View root, Predicate<View> p) {
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
