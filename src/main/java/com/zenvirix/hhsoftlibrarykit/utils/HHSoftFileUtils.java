/*
 * Small file helpers: an external storage check, directory creation, an http/https path test and
 * JPEG saving of a Bitmap to a path.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class HHSoftFileUtils {

	/**
	 * 是否有外部存储
	 */
	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 创建文件夹(含上级目录)
	 */
	public static void createDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// mkdirs also creates missing parents; its result is ignored, so callers learn of a
			// failure only when they write.
			dir.mkdirs();
		}
	}

	/**
	 * 是否是网络路径
	 */
	public static boolean isNetworkPath(String path) {
		// A null path counts as not networked, and the scheme match is case-sensitive.
		return path != null && (path.startsWith("http://") || path.startsWith("https://"));
	}

	/**
	 * 保存图片，成功返回路径，失败返回null
	 */
	public static String saveBitmap(Bitmap bitmap, String filePath) {
		// Saves at full quality 100 and turns the boolean result into the path or null.
		return saveBitmap(bitmap, filePath, 100) ? filePath : null;
	}

	/**
	 * 以JPEG格式保存图片
	 *
	 * @param quality 压缩质量0-100
	 * @return 保存成功返回true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality) {
		if (bitmap == null) {
			return false;
		}
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filePath);
			// JPEG is always used, whatever extension filePath has.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		} catch (IOException e) {
			return false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
