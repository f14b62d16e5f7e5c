/*
 * Opens the picture selector, builds image file paths and launches the picture browser. openPicker
 * sets up a PictureSelectionModel from the library for multi-select with the camera allowed and
 * 1:1 cropping. It sends captures and crops into StoragePaths.saveImageDir, then starts the picker
 * for a result. createImagePath returns a timestamped file path in that same directory.
 * openBrowser starts PictureBrowserActivity with a start position and an image list passed as
 * intent extras.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.StoragePaths;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectionModel;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.PictureBrowserActivity;

import java.util.ArrayList;

public class PictureHelper {

    /**
     * 打开图片选择器
     *
     * @param context    用于打开选择器的Activity
     * @param mimeType   选择的媒体类型
     * @param maxSize    最大选择图片数量
     * @param isOriginal 是否返回原图
     */
    public static void openPicker(Context context, int mimeType, int maxSize, boolean isOriginal) {
        // The directory is created first because both the camera output path and the crop path
        // below point into it.
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // The cast means context must be an Activity; any other Context throws ClassCastException.
        PictureSelectionModel model = PictureSelector.create((Activity) context).openGallery(mimeType);
        model.theme(R.style.app_picture_style);
        model.maxSelectNum(maxSize);
        model.minSelectNum(1);
        model.imageSpanCount(4);
        model.selectionMode(2);
        model.previewVideo(false);
        model.enablePreviewAudio(false);
        model.enablePlayAudio(true);
        model.isGif(true);
        model.isZoomAnim(false);
        model.setOutputCameraPath(StoragePaths.saveImageDir);
        model.openClickSound(false);
        model.isOriginalImage(isOriginal);
        model.freeStyleCropEnabled(false);
        model.circleDimmedLayer(false);
        model.setCropPath(StoragePaths.saveImageDir);
        model.compressSize(200);
        model.cropSize(160, 160);
        model.withAspectRatio(1, 1);
        model.showCropFrame(true);
        model.hideBottomControls(true);
        model.isCamera(true);
        model.compress(false);
        model.showCropGrid(false);
        model.recordVideoSecond(15);
        model.videoQuality(1);
        // 返回码
        model.forResult(188);
    }

    public static String createImagePath() {
        HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
        // The name comes from the current milliseconds, so two calls in the same millisecond
        // return the same path.
        return StoragePaths.saveImageDir + System.currentTimeMillis() + ".jpg";
    }

    public static void openBrowser(Context context, int position, ArrayList<? extends IImageBrower> images) {
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putExtra("flag_image_position", position);
        // The ArrayList goes in as a Serializable extra, so the elements must be serializable at
        // runtime.
        intent.putExtra("flag_image_list", images);
        context.startActivity(intent);
    }
}
