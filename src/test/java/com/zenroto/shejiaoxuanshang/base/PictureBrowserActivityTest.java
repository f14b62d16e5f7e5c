/*
 * Checks the full-screen browser opened on a dynamic's pictures. Two generated JPEGs are uploaded
 * and posted in a dynamic of a new union, fetched back through the dynamic's details, and opened
 * at index 1. The position label must follow the pager. Downloading the current picture must save
 * a byte-for-byte copy of the first local file, whose path is read from the toast. The static
 * picture helper is also used by the picture selector test.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.common.PictureHelper;
import app.net2.*;

import com.zenroto.shejiaoxuanshang.*;
import com.zenroto.shejiaoxuanshang.model.*;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

import javax.imageio.ImageIO;

import static app.home.HallData.*;
import static org.junit.Assert.*;

public class PictureBrowserActivityTest extends AppTestCase {

    /** A picture on the phone. */
    public static File picture(File dir, String name, int w, int h) throws Exception {
        // ImageIO writes a w by h RGB image as JPEG; nothing is drawn on the buffer, so every
        // pixel stays zero.
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void browsesTheDynamicsPicturesAndSavesTheCurrentOne() throws Exception {
        UserInfo me = signUp("13800000001", "pw");
        String union = union(server, "星光公会");
        File dir = Files.createTempDirectory("pics").toFile();
        File first = picture(dir, "a.jpg", 8, 8);
        List<GalleryUploadImageInfo> local = Arrays.asList(new GalleryUploadImageInfo(first.getPath()),
                new GalleryUploadImageInfo(picture(dir, "b.jpg", 9, 9).getPath()));
        // The reply's object is cast without a check to the server's entries for the uploaded
        // images.
        List<UploadGalleryInfo> uploaded = (List<UploadGalleryInfo>) reply((s, f) -> UserRequests.uploadGalleryImages("12", local, s, f)).object;
        // toUploadJsonStr turns the uploaded entries into the JSON string the add call takes for
        // its pictures.
        reply((s, f) -> DynamicApi.addDynamicInfo(union, me.getUserID(), "两张图", "", UploadGalleryInfo.toUploadJsonStr(uploaded), s, f));
        // The details are fetched back so the browser gets the server's image list, not the local
        // files.
        DynamicInfo dynamic = (DynamicInfo) reply((s, f) -> DynamicApi.getDynamicDetails("1", me.getUserID(), s, f)).object;

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 opens on the second of the two pictures, so the label starts at "2/2".
        PictureHelper.openBrowser(caller, 1, new ArrayList<>(dynamic.getDynamicImgList()));
        View browser = Robolectric.buildActivity(PictureBrowserActivity.class, lastStarted()).setup().get().getWindow().getDecorView();
        assertEquals("2/2", text(browser, R.id.tv_browser_position));
        ((ViewPager) browser.findViewById(R.id.viewpage)).setCurrentItem(0);
        // After the pager moves to item 0 the label reads "1/2", showing that it follows page
        // changes.
        assertEquals("1/2", text(browser, R.id.tv_browser_position));

        String saved = toastAfter(browser.findViewById(R.id.tv_browser_download));
        assertTrue(saved, saved.startsWith("下载完成，已保存到"));
        // substring(9) drops the nine characters of the "下载完成，已保存到" prefix; equal bytes show that
        // the saved file is the first picture unchanged.
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(saved.substring(9)).toPath()));
    }
}
