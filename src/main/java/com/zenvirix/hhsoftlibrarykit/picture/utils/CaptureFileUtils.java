/*
 * Static helpers for camera capture: choosing the output file, turning a returned Uri into a file
 * path, and reading the Exif rotation of a photo.
 */
package com.zenvirix.hhsoftlibrarykit.picture.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 拍摄文件的创建、路径和角度
 */
public class CaptureFileUtils {

	/**
	 * 在 outputCameraPath（为空时用应用的外部文件目录）下新建拍摄文件
	 *
	 * @param type 1 图片 2 视频
	 */
	public static File createCameraFile(Context context, int type, String outputCameraPath, String suffixType) {
		File dir = TextUtils.isEmpty(outputCameraPath) ? context.getExternalFilesDir(null) : new File(outputCameraPath);
		dir.mkdirs();
		// suffixType is appended as given, so it needs its own dot; a video with no suffix becomes
		// VID_<milliseconds>.mp4 and a photo becomes IMG_<milliseconds>.jpg.
		String suffix = !TextUtils.isEmpty(suffixType) ? suffixType : type == 2 ? ".mp4" : ".jpg";
		String prefix = type == 2 ? "VID_" : "IMG_";
		// Only the File object is built here; the file itself comes into being when something
		// writes to it.
		return new File(dir, prefix + System.currentTimeMillis() + suffix);
	}

	/**
	 * Uri 对应的文件路径，content Uri 从媒体库查询
	 */
	public static String getPath(Context context, Uri uri) {
		// File Uris carry the path directly. Other Uris are looked up in the DATA column, falling
		// back to the Uri's own path when the query gives no cursor or no row.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 照片 Exif 记录的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three plain rotations map to angles; normal, mirrored or missing
			// orientation, and unreadable files, all give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
