package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.TaskApi;
import app.net2.UnionRequests;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Two accounts, a publisher and a worker, and the tasks between them. */
public abstract class TaskTestCase extends AppTestCase {
    protected UserInfo publisher;
    protected UserInfo worker;
    /** Hours a worker has to submit after signing up, for the tasks publish() makes. */
    protected String hours = "2";

    /** A worker and a publisher as the app makes one: real-name check, recharge, membership paid by balance, signed in again. */
    protected void accounts() {
        worker = signUp("13900000002", "worker123");
        publisher = signUp("13900000001", "owner123");
        ready(publisher);
        pay(optString(ok(reply((s, f) -> UserRequests.addMember(publisher.getUserID(), "1", s, f))).result, "orderSN"), "1");
        publisher = (UserInfo) ok(reply((s, f) -> UserRequests.login("13900000001", "owner123", "", "1", s, f))).object;
        as(publisher);
    }

    /** Real-name check passed and 1000.00 recharged. */
    protected void ready(UserInfo user) {
        as(user);
        String me = user.getUserID();
        String photo = ((List<UploadGalleryInfo>) ok(reply((s, f) -> UserRequests.uploadGalleryImages("6",
                Collections.singletonList(new GalleryUploadImageInfo(image())), s, f))).object).get(0).getBigImgUrl();
        ok(reply((s, f) -> UserRequests.submitRealNameAuth(me, "张三", "110101199001011234", photo, photo, photo, s, f)));
        UserRechargeInfo recharge = (UserRechargeInfo) ok(reply((s, f) -> UserRequests.getRechargeRecords(me, "1000", s, f))).object;
        server.notifyPaid(recharge.getOrderNumber());
    }

    /** The worker, accepted into the publisher's union, publishes a union task: it waits for the owner's review. */
    protected String unionTaskUnderReview() {
        accounts();
        as(publisher);
        String union = ok(reply((s, f) -> UnionRequests.addUnion(publisher.getUserID(), "赏金公会", "欢迎", "head.png", s, f))).result;
        pay(optString(union, "unionOrderSN"), "2");
        ready(worker);
        String unionID = optString(union, "unionID");
        ok(reply((s, f) -> UnionRequests.addUnionMemberApply(worker.getUserID(), unionID, s, f)));
        as(publisher);
        String apply = ((List<UnionMemberApplyInfo>) ok(reply((s, f) -> UnionRequests.getUnionMemberApplyList(unionID, 1, s, f))).object).get(0).getApplyID();
        ok(reply((s, f) -> UnionRequests.updateUnionMemberApply(publisher.getUserID(), apply, "1", s, f)));
        return publish(worker, unionID, 1, "0", ONE_STAGE);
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

    protected static final String ONE_STAGE = "[{\"StageName\":\"\",\"StageDesc\":\"\",\"RewardAmount\":\"3.00\",\"TaskStageSN\":\"1\",\"TaskStepList\":["
            + "{\"StepExplain\":\"复制口令\",\"TaskStepSN\":\"1\",\"TaskStepType\":\"4\",\"TaskStepContent\":\"ABC123\"},"
            + "{\"StepExplain\":\"填写昵称\",\"TaskStepSN\":\"2\",\"TaskStepType\":\"6\",\"TaskStepContent\":\"\"}]}]";

    /** The user publishes a task of the stages given (TaskPublishActivity's JSON) and pays it by balance. */
    protected String publish(UserInfo user, String unionID, int signUps, String isStage, String stageJson) {
        String reply = unpaid(user, unionID, signUps, isStage, stageJson);
        pay(optString(reply, "orderSN"), "4");
        return optString(reply, "taskID");
    }

    /** The reply to publishing, with the order number and the task id. */
    protected String unpaid(UserInfo user, String unionID, int signUps, String isStage, String stageJson) {
        as(user);
        return ok(reply((s, f) -> TaskApi.addTask(unionID, user.getUserID(), "1", "关注", "关注公众号", "0", isStage, "0",
                hours, "1", String.valueOf(signUps), "", "0", "0", "0".equals(unionID) ? "0" : "1", stageJson, s, f))).result;
    }

    /** One unnamed stage paying 3.00 with a copy step and a text step, for two workers. */
    protected String publishSimple() {
        return publish(publisher, "0", 2, "0", ONE_STAGE);
    }

    /** The worker signs up for the task and submits the steps of its first stage; returns the userTaskStageID. */
    protected String signUpAndSubmit(String taskID) {
        String stage = enroll(taskID);
        String step = detail(taskID).getTaskStepList().get(1).getTaskStepID();
        ok(reply((s, f) -> TaskApi.addTaskStageStep(worker.getUserID(), taskID, stage,
                "[{\"taskStepID\":\"" + step + "\",\"submitContent\":\"小明\"}]", s, f)));
        return stage;
    }

    /** The worker signs up for the task; returns the userTaskStageID of its first stage. */
    protected String enroll(String taskID) {
        as(worker);
        return ((TaskInfo) ok(reply((s, f) -> TaskApi.addTaskStage(worker.getUserID(), taskID, s, f))).object).getUserTaskStageID();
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

    /** The picture picker's answer: one picked file. */
    protected static Intent picked(String path) {
        MediaItem item = new MediaItem();
        item.setPath(path);
        return new Intent().putExtra("picture_result", new ArrayList<>(Collections.singletonList(item)));
    }

    /** Clicks the row of the popup window shown last. */
    protected static void choose(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** The screen the activity started last, checked to be the one given. */
    protected static Intent started(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** In the reason popup shown last: an empty reason is refused with the screen's message, then the reason is sent. */
    protected static void reject(Activity a, String reason) {
        EditText input = find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), EditText.class);
        input.getRootView().findViewById(R.id.tv_pop_apply_submit).performClick();
        assertEquals(a.getString(R.string.input_no_pass_reason), latestToast());
        input.setText(reason);
        input.getRootView().findViewById(R.id.tv_pop_apply_submit).performClick();
    }

    /** Row i of the list once the list holds it (header rows skipped). */
    protected static View row(ListView list, int i) {
        int p = list.getHeaderViewsCount() + i;
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > p && list.getAdapter().getItem(p) != null);
        return list.getAdapter().getView(p, null, list);
    }

    protected static void clickRow(ListView list, int i) {
        int p = list.getHeaderViewsCount() + i;
        list.performItemClick(row(list, i), p, p);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && !type.isInstance(root); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(root) ? type.cast(root) : null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
