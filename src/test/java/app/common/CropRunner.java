package app.common;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the crop a screen started through ImageCropper.crop and hands its result back to the screen, as the system does. */
public class CropRunner {

    /** Returns the crop's output file. */
    public static File crop(Activity caller, Intent crop) {
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        shadowOf(caller).receiveResult(crop, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return new File(crop.getStringExtra("outPath"));
    }

    public static String size(BufferedImage image) {
        return image.getWidth() + "x" + image.getHeight();
    }
}
