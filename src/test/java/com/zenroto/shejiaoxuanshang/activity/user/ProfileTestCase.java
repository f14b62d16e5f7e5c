package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.UserSession;
import app.config.StoragePaths;
import app.net2.TaskApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the profile and settings screens' tests share: the gallery's part, the confirm dialog, texts. */
public abstract class ProfileTestCase extends AppTestCase {

    /**
     * The phone has its shared storage mounted. The app fixed its folder there (StoragePaths) when it was
     * first loaded, maybe in an earlier test: the storage stays where that folder is.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.rootDir).getParent());
    }

    /** Registers an account invited by parentID (or none: "") without signing in; returns its user id. */
    protected String register(String phone, String parentID) {
        reply((ok, fail) -> UserRequests.sendVerifyCode("1", phone, ok, fail));
        return ((UserInfo) reply((ok, fail) -> UserRequests.register(phone, server.lastCode(phone), "a12345", "", parentID, ok, fail))
                .object).getUserID();
    }

    /** Signs in as an account made here (password a12345), keeping the session as LoginActivity does. */
    protected static void signIn(String phone) {
        UserInfo u = (UserInfo) reply((ok, fail) -> UserRequests.login(phone, "a12345", "", "1", ok, fail)).object;
        UserSession.saveLoginInfo(RuntimeEnvironment.getApplication(), u);
    }

    /** The signed-in user, real-name checked and made a paid member, publishes a paid one-step platform task; returns its id. */
    protected String publishTask(String title) throws JSONException {
        String uid = UserSession.getUserId(RuntimeEnvironment.getApplication());
        reply((ok, fail) -> UserRequests.submitRealNameAuth(uid, "张三", "11010519491231002X", "f.jpg", "h.jpg", "b.jpg", ok, fail));
        server.notifyPaid(new JSONObject(reply((ok, fail) -> UserRequests.addMember(uid, "1", ok, fail)).result).getString("orderSN"));
        String stages = "[{\"RewardAmount\":\"1\",\"TaskStepList\":[{\"TaskStepType\":\"1\",\"StepExplain\":\"下载\"}]}]";
        JSONObject task = new JSONObject(reply((ok, fail) -> TaskApi.addTask("0", uid, "1", "", title, "0", "0", "0", "1", "1", "1",
                "1.00", "", "0", "0", stages, ok, fail)).result);
        server.notifyPaid(task.getString("orderSN"));
        return task.getString("taskID");
    }

    /** The signed-in user's profile as the server now holds it. */
    protected static UserInfo profile() {
        return (UserInfo) reply((ok, fail) -> UserRequests.getUserInfoList(UserSession.getUserId(RuntimeEnvironment.getApplication()), ok, fail)).object;
    }

    /** A small photo on the device, as the gallery would hand it over. */
    protected static String photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** The user picks these photos in the picker the screen opened (request 188). */
    protected static void pick(Activity activity, String... paths) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String p : paths) {
            MediaItem item = new MediaItem();
            item.setPath(p);
            items.add(item);
        }
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", items));
    }

    /** Asserts that the intent starts this screen; returns it. */
    protected static Intent starts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Whether the toast shown last says this (none shown yet: no). */
    protected static boolean toastIs(String text) {
        return ShadowToast.getLatestToast() != null && text.equals(latestToast());
    }

    /** Taps "确定" on the confirm dialog shown last. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.zenvirix_tv_dialog_action_positive).performClick();
    }

    /** The first view under root (a window's or a fragment's) that matches. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static ListView list(View root) {
        return (ListView) find(root, v -> v instanceof ListView);
    }

    /** The number of rows the list shows, headers and footers aside. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of one row, bound as the list binds it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** Taps one row. */
    protected static void tapRow(ListView list, int position) {
        int p = list.getHeaderViewsCount() + position;
        list.performItemClick(row(list, position), p, p);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
