/*
 * Static helpers with no shared state. crop starts ImageCropActivity with the paths and sizes as
 * extras, and insertToGallery asks the media scanner to index one file. The remaining helpers copy
 * text to the clipboard and show or hide the soft keyboard for an EditText.
 */
package app.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 图片裁剪、加入图库，以及键盘、剪贴板工具
 */
public class ImageCropper {

    /**
     * 裁剪图片（ImageCropActivity），结果写入outPath，完成后以requestCode回到activity的onActivityResult
     */
    public static void crop(Activity activity, String srcPath, String outPath, int aspectX, int aspectY, int outputX, int requestCode) {
        // The extra keys must match the ones ImageCropActivity reads. A missing aspect or width
        // falls back there to 1, 1 and 300.
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("srcPath", srcPath);
        intent.putExtra("outPath", outPath);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通知系统扫描图片，使其出现在图库中
     */
    public static void insertToGallery(Context context, String path) {
        // Passing null MIME types lets the scanner infer the type from the file. The null callback
        // means the caller gets no completion notice.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with a null label and replaces the current primary clip.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this a soft request rather than a forced display.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the EditText's window token, so the view must be attached to a window. Flags
        // 0 means no extra hide options.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
