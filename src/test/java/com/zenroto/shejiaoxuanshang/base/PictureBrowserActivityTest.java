package com.zenroto.shejiaoxuanshang.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import app.common.PictureHelper;
import app.home.HallData;
import app.net2.DynamicApi;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class PictureBrowserActivityTest extends AppTestCase {

    /** A picture on the phone, as the picker hands it to the uploads. */
    static File picture(String name, int size) throws Exception {
        File file = new File(Files.createTempDirectory("pics").toFile(), name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void browsesTheDynamicsPicturesAndSavesTheCurrentOne() throws Exception {
        UserInfo me = signUp("13800000001", "pw");
        String union = HallData.union(server, "星光公会");
        File first = picture("a.jpg", 8);
        List<GalleryUploadImageInfo> local = Arrays.asList(new GalleryUploadImageInfo(first.getPath()),
                new GalleryUploadImageInfo(picture("b.jpg", 9).getPath()));
        List<UploadGalleryInfo> uploaded = (List<UploadGalleryInfo>) reply((s, f) -> UserRequests.uploadGalleryImages("12", local, s, f)).object;
        reply((s, f) -> DynamicApi.addDynamicInfo(union, me.getUserID(), "两张图", "", UploadGalleryInfo.toUploadJsonStr(uploaded), s, f));
        DynamicInfo dynamic = (DynamicInfo) reply((s, f) -> DynamicApi.getDynamicDetails("1", me.getUserID(), s, f)).object;

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureHelper.openBrowser(caller, 1, new ArrayList<>(dynamic.getDynamicImgList()));
        PictureBrowserActivity browser = Robolectric.buildActivity(PictureBrowserActivity.class, lastStarted()).setup().get();
        TextView position = browser.findViewById(R.id.tv_browser_position);
        assertEquals("2/2", position.getText().toString());
        ((ViewPager) browser.findViewById(R.id.viewpage)).setCurrentItem(0);
        assertEquals("1/2", position.getText().toString());

        String toast = HallData.toastAfter(browser.findViewById(R.id.tv_browser_download));
        String saved = toast.replace("下载完成，已保存到", "");
        assertEquals(toast, "下载完成，已保存到" + saved);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(saved).toPath()));
    }
}
