/*
 * Tests the picture picker opened through PictureHelper.openPicker. A content provider registered
 * under the "media" authority serves three files from a temporary directory, newest first. The
 * picker must stop selection at the requested maximum and return the chosen paths to the caller in
 * the order they were picked. A second test checks that the first grid cell offers photo or video
 * and, for photo, starts an image capture with an output location. openPicker builds a plain
 * caller, reads the request it sent, launches the picker from that request and grants its
 * permissions.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.*;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static app.home.HallData.*;
import static com.zenroto.shejiaoxuanshang.base.PictureBrowserActivityTest.picture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PictureSelectorTest extends AppTestCase {
    /**
     * The provider builds its paths from this static field, so it must be set before the provider
     * is first queried.
     */
    static File dir;
    /**
     * Holds the caller from the latest openPicker call.
     */
    private Activity caller;

    /** The phone's media store: the pictures in dir, newest first. */
    public static class PhoneMediaStore extends ContentProvider {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the picker asks for, but each row gives exactly
            // three values, path, MIME type and a zero long, so any other column count makes
            // addRow throw IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(projection);
            // The fixed order c, b, a gives newest first; the uri, selection, arguments and sort
            // order are all ignored.
            for (String name : new String[]{"c.jpg", "b.jpg", "a.jpg"}) {
                c.addRow(new Object[]{dir + "/" + name, "image/jpeg", 0L});
            }
            return c;
        }

        /**
         * Returning true lets the provider load; getType returns null and the three write methods
         * change nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A caller opens the picker as PictureHelper.openPicker's callers do, and the user grants its permissions. */
    private HHSoftPictureSelectorActivity openPicker(int mimeType, int max) {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureHelper.openPicker(caller, mimeType, max, true);
        IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        // The picker must be requested with code 188, the code its result comes back under.
        assertEquals(188, asked.requestCode);
        HHSoftPictureSelectorActivity picker = Robolectric.buildActivity(HHSoftPictureSelectorActivity.class, asked.intent).setup().get();
        grantRequestedPermissions(picker);
        // 600 ms of idle time follow the grant so that work queued on the looper can run before
        // the grid is read.
        idleFor(600);
        return picker;
    }

    @Test
    public void picksUpToTheLimitFromTheMediaStoreAndReturnsThemToTheCaller() throws Exception {
        dir = Files.createTempDirectory("DCIM").toFile();
        picture(dir, "a.jpg", 40, 30);
        picture(dir, "b.jpg", 30, 40);
        picture(dir, "c.jpg", 20, 20);
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
        HHSoftPictureSelectorActivity picker = openPicker(1, 2);
        RecyclerView grid = picker.findViewById(R.id.hhsoft_picture_recycler);
        // Four items: the camera cell at position 0 plus the three pictures, so the pictures sit
        // at positions 1 to 3.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        idleFor(100);
        // With a maximum of 2, clicks on c and b are accepted and the third click, on a, is
        // refused with the limit toast.
        for (int position = 1; position <= 3; position++) {
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.hhsoft_iv_picture_item_check).performClick();
            idleFor(100);
        }
        assertEquals("最多只能选择2个", latestToast());
        // The done button shows the selected count over the maximum, here 2 of 2.
        assertEquals("完成(2/2)", text(picker.getWindow().getDecorView(), R.id.hhsoft_tv_picture_top_sure));
        picker.findViewById(R.id.hhsoft_tv_picture_top_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<MediaItem> picked = PictureResultParser.parseResult(shadowOf(picker).getResultIntent());
        // The result follows pick order, c.jpg then b.jpg, because a.jpg was refused.
        assertEquals(new File(dir, "c.jpg") + ";" + new File(dir, "b.jpg"), picked.get(0).getPath() + ";" + picked.get(1).getPath());

    }

    /** The option popup of the camera cell. */
    @Test
    public void cameraCellOffersPhotoOrVideoAndOpensTheCameraForTheChoice() {
        // Registers a camera app for ACTION_IMAGE_CAPTURE, so resolving the capture intent finds a
        // handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // mimeType 0 with a maximum of 9; only the camera cell at position 0 is used.
        HHSoftPictureSelectorActivity picker = openPicker(0, 9);
        View cameraCell = ((RecyclerView) picker.findViewById(R.id.hhsoft_picture_recycler)).findViewHolderForAdapterPosition(0).itemView;

        cameraCell.performClick();
        PopupWindow options = popup();
        ListView list = (ListView) ((LinearLayout) options.getContentView()).getChildAt(0);
        assertEquals("拍照 录像", list.getAdapter().getItem(0) + " " + list.getAdapter().getItem(1));
        // Choosing position 0, the photo option, must close the popup before the capture starts.
        list.performItemClick(null, 0, 0);
        assertFalse(options.isShowing());
        IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        // The photo choice starts ACTION_IMAGE_CAPTURE for a result under request code 909.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 909", capture.intent.getAction() + " " + capture.requestCode);
        // EXTRA_OUTPUT must carry a Uri for the camera to write the photo to.
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
