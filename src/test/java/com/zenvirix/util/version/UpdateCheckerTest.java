package com.zenvirix.util.version;

import android.app.AlertDialog;
import android.content.Intent;

import app.net2.UserRequests;
import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSetActivity;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckerTest extends AppTestCase {

    /** The operator publishes another version in the server's settings file; the server is started on it. */
    private void publish(String versionNum, String apk) throws Exception {
        String settings = Files.readString(Paths.get("stubs/server/settings.json"))
                .replace("\"versionNum\": \"1\"", "\"versionNum\": \"" + versionNum + "\"")
                .replace("\"isMustUpdate\": \"0\"", "\"isMustUpdate\": \"1\"")
                .replace("\"itunesUrl\": \"\"", "\"itunesUrl\": \"" + apk + "\"");
        Path file = Files.createTempFile("settings", ".json");
        Files.writeString(file, settings);
        server.stop();
        System.setProperty("appserver.settings", file.toString());
        server = AppServer.start(0);
        System.clearProperty("appserver.settings");
        System.setProperty("app.server.url", server.baseUrl());
    }

    @Test
    public void newerVersionOnTheServerShowsTheForcedUpdateAndDownloadsIt() throws Exception {
        publish("2", "upload/0/1_app.apk");
        Path apk = Files.createTempFile("app", ".apk");
        Files.write(apk, new byte[]{'P', 'K', 3, 4});
        Files.move(apk, apk = apk.resolveSibling("app.apk"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String path = apk.toString();
        reply((s, f) -> UserRequests.uploadGalleryImages("0", Collections.singletonList(new GalleryUploadImageInfo(path)), s, f));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("是否升级到2版本？", shown.getTitle());
        assertEquals("首个版本", shown.getMessage());
        assertFalse(shown.isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("1_app.apk", install.getData().getLastPathSegment());
        assertEquals(4, new java.io.File(main.getExternalCacheDir(), "1_app.apk").length());
    }

    @Test
    public void settingsChecksAloudAndSaysLatestWhenEqual() {
        signUp("13800000001", "pw");
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class,
                new Intent().putExtra("phone", "13800000001")).setup().get();
        set.findViewById(R.id.ll_setting_version_update).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", latestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
