package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class OptionPopupTest extends AppTestCase {

    @Test
    public void pickerOffersPhotoOrVideoAndOpensTheCameraForTheChoice() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureHelper.openPicker(caller, PictureConfig.ofAll(), 9, true);
        HHSoftPictureSelectorActivity picker = Robolectric.buildActivity(HHSoftPictureSelectorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        grantRequestedPermissions(picker);
        RecyclerView grid = picker.findViewById(R.id.hhsoft_picture_recycler);
        idleFor(600);
        View cameraCell = grid.findViewHolderForAdapterPosition(0).itemView;

        cameraCell.performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout content = (LinearLayout) options.getContentView();
        ListView list = (ListView) content.getChildAt(0);
        assertEquals("拍照", list.getAdapter().getItem(0));
        assertEquals("录像", list.getAdapter().getItem(1));
        content.getChildAt(1).performClick();
        assertFalse(options.isShowing());

        idleFor(600);
        cameraCell.performClick();
        list.performItemClick(null, 0, 0);
        assertFalse(options.isShowing());
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(909, capture.requestCode);
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
