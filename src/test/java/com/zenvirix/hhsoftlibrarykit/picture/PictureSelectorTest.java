package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.common.ImageCropActivity;
import app.common.ImageCropper;
import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSelectorTest extends AppTestCase {
    static File dir;

    /** The phone's media store: the pictures in dir, newest first. */
    public static class MediaStoreOfThePhone extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            File[] files = dir.listFiles();
            java.util.Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                c.addRow(new Object[]{files[i].getPath(), "image/jpeg", 0L});
            }
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File picture(String name, int w, int h) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void picksUpToTheLimitFromTheMediaStoreReturnsThemAndCropsOneSquare() throws Exception {
        dir = Files.createTempDirectory("DCIM").toFile();
        picture("a.jpg", 40, 30);
        picture("b.jpg", 30, 40);
        picture("c.jpg", 20, 20);
        Robolectric.setupContentProvider(MediaStoreOfThePhone.class, "media");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureHelper.openPicker(caller, PictureConfig.ofImage(), 2, true);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(188, asked.requestCode);
        ActivityController<HHSoftPictureSelectorActivity> controller = Robolectric.buildActivity(HHSoftPictureSelectorActivity.class, asked.intent).setup();
        HHSoftPictureSelectorActivity picker = controller.get();
        grantRequestedPermissions(picker);
        RecyclerView grid = picker.findViewById(R.id.hhsoft_picture_recycler);
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        idleFor(100);

        for (int position : new int[]{1, 2, 3}) {
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.hhsoft_iv_picture_item_check).performClick();
            idleFor(100);
        }
        assertEquals("最多只能选择2个", latestToast());
        TextView sure = picker.findViewById(R.id.hhsoft_tv_picture_top_sure);
        assertEquals("完成(2/2)", sure.getText().toString());
        sure.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<MediaItem> picked = PictureResultParser.parseResult(shadowOf(picker).getResultIntent());
        assertEquals(new File(dir, "c.jpg").getPath(), picked.get(0).getPath());
        assertEquals(new File(dir, "b.jpg").getPath(), picked.get(1).getPath());

        File out = new File(dir.getParentFile(), dir.getName() + "-crop.jpg");
        ImageCropper.crop(caller, picked.get(1).getPath(), out.getPath(), 1, 1, 300, 10);
        asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10, asked.requestCode);
        Activity crop = Robolectric.buildActivity(ImageCropActivity.class, asked.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        BufferedImage cropped = ImageIO.read(out);
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }
}
