/*
 * Does all its work inside onCreate and finishes at once, so it never shows a screen and reports
 * only through its result code.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪（由ImageCropper.crop启动，无界面）：取原图中间 aspectX:aspectY 的最大区域，缩放到 outputX 宽，
 * 以 JPEG 写入 outPath 后返回 RESULT_OK；原图无法解码或写入失败时返回 RESULT_CANCELED
 */
public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);
        int outputX = intent.getIntExtra("outputX", 300);
        try (FileInputStream in = new FileInputStream(intent.getStringExtra("srcPath"))) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source != null) {
                // For a 400x300 source at 1:1, width = min(400, 300) = 300 and height = 300, so
                // the region starts at x 50, y 0. At 16:9, width = min(400, 533) = 400 and height
                // = 225, so the region starts at x 0, y 37.
                int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
                int height = width * aspectY / aspectX;
                Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
                try (FileOutputStream out = new FileOutputStream(intent.getStringExtra("outPath"))) {
                    // The output height follows the aspect ratio: outputX 300 at 16:9 gives 300 *
                    // 9 / 16 = 168. The JPEG is written at quality 90.
                    Bitmap.createScaledBitmap(region, outputX, outputX * aspectY / aspectX, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // RESULT_OK is set only after the JPEG has been written. A failed decode or an
                    // IOException leaves the Activity default, RESULT_CANCELED.
                    setResult(RESULT_OK);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on every path, success or failure, so the caller always receives onActivityResult.
        finish();
    }
}
