/*
 * Checks the app version check from two entry points. The first test restarts the server with a
 * settings file that publishes version 2 as a forced update pointing at an uploaded APK. The main
 * screen must then show a dialog that cannot be cancelled and has no negative button, and
 * confirming downloads the file into the external cache and starts an install Intent for it. The
 * second test runs a manual check from the settings screen against the stock settings and expects
 * only the up-to-date toast.
 */
package com.zenvirix.util.version;

import android.app.AlertDialog;
import android.content.Intent;

import app.net2.UserRequests;
import appserver.AppServer;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSetActivity;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.*;
import java.util.Collections;

import static app.home.HallData.toastAfter;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckerTest extends AppTestCase {

    @Test
    public void newerVersionInTheOperatorsDataShowsTheForcedUpdateAndDownloadsIt() throws Exception {
        // The operator publishes version 2 and its APK (uploaded below) in the server's settings file.
        Path settings = Files.createTempFile("settings", ".json");
        // Each replace must match the stock text exactly, spacing included; a missed match leaves
        // the old value, and no update dialog would appear.
        Files.writeString(settings, Files.readString(Paths.get("stubs/server/settings.json"))
                .replace("\"versionNum\": \"1\"", "\"versionNum\": \"2\"").replace("\"isMustUpdate\": \"0\"", "\"isMustUpdate\": \"1\"")
                .replace("\"itunesUrl\": \"\"", "\"itunesUrl\": \"upload/0/1_app.apk\""));
        // The server is restarted on port 0, which picks a free port, so the app's server URL is
        // set again from the new base URL.
        server.stop();
        System.setProperty("appserver.settings", settings.toString());
        server = AppServer.start(0);
        // The property is cleared right after start so that servers started later use the stock
        // settings file.
        System.clearProperty("appserver.settings");
        System.setProperty("app.server.url", server.baseUrl());
        File apk = new File(Files.createTempDirectory("apk").toFile(), "app.apk");
        // These four bytes are the ZIP local header signature, which gives a download of known
        // length 4.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        // The upload goes under folder "0", to match the "upload/0/1_app.apk" path written into
        // the settings.
        reply((s, f) -> UserRequests.uploadGalleryImages("0", Collections.singletonList(new GalleryUploadImageInfo(apk.getPath())), s, f));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("是否升级到2版本？ 首个版本", shown.getTitle() + " " + shown.getMessage());
        assertFalse(shown.isCancelable());
        // A forced update offers no way out: the dialog cannot be cancelled and its negative
        // button is not shown.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive 1_app.apk", install.getType() + " " + install.getData().getLastPathSegment());
        // The downloaded file takes the URL's last segment as its name and holds the four uploaded
        // bytes.
        assertEquals(4, new File(main.getExternalCacheDir(), "1_app.apk").length());
    }

    @Test
    public void settingsChecksAloudAndSaysLatestWhenEqual() {
        signUp("13800000001", "pw");
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class, new Intent().putExtra("phone", "13800000001")).setup().get();
        // With the versions equal, the version row only toasts that the app is current.
        assertEquals("已是最新版本", toastAfter(set.findViewById(R.id.ll_setting_version_update)));
        // No AlertDialog may appear, so the up-to-date result never offers an update.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
