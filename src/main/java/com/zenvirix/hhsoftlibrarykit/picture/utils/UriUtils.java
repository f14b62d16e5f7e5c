/*
 * Creates MediaStore rows for a JPEG image or an MP4 video and returns their content Uris, so a
 * camera app can write into them.
 */
package com.zenvirix.hhsoftlibrarykit.picture.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Android Q 起拍摄文件先在媒体库建好记录（默认在 Pictures、Movies 目录），相机写入返回的 Uri
 */
public class UriUtils {

	public static Uri createImageUri(Context context) {
		ContentValues values = new ContentValues();
		// The name is a prefix plus the current milliseconds, so two calls in the same millisecond
		// ask for the same name; insert may return null if the row can't be made.
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static Uri createVideoUri(Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "VID_" + System.currentTimeMillis());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
		return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}
}
