/*
 * Opens the share screen for a new user and checks, in order, the ID label, the QR code it draws,
 * and its save and share actions. The bitmap in the activity's qrBitmap field is decoded with
 * ZXing, and its text must equal the server's invite URL for this user. Saving is checked through
 * the file path named in its toast. Sharing is checked through the third cell of the share sheet.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserShareActivityTest extends ProfileTestCase {

    @Test
    public void drawsQrCodeOfServerUrlSavesAndShares() throws Exception {
        UserInfo me = signUp("13800000041", "a12345");
        UserShareActivity share = Robolectric.buildActivity(UserShareActivity.class).setup().get();
        // The label starts empty and is filled later, so the test waits for any text before
        // comparing the full "ID：" string.
        waitUntil(() -> !text(share, R.id.tv_show_qr_code_ID).isEmpty());
        assertEquals("ID：" + me.getAccountID(), text(share, R.id.tv_show_qr_code_ID));
        Bitmap qr = share.qrBitmap;
        // getPixels writes one ARGB int per pixel, row after row with a stride equal to the width,
        // which is the layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, with no border or skew
        // to search through.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(server.baseUrl() + "invite/" + me.getUserID(), url);

        click(share, R.id.tv_show_qr_code_save);
        // The anchored regex strips only a leading prefix and leaves the saved path; a missing
        // file has length 0, so the check fails and reports the path.
        String saved = latestToast().replaceFirst("^已保存到", "");
        assertTrue(saved, new File(saved).length() > 0);

        click(share, R.id.tv_show_qr_code_share);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) ((ViewGroup) sheet.getContentView()).getChildAt(0)).performItemClick(null, 2, 2); // QQ
        waitUntil(() -> toastIs("分享已取消"));
    }
}
