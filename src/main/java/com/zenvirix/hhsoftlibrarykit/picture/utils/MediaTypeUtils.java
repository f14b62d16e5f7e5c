/*
 * Tells whether a folder name starts with the camera-roll or all-audio label; a null name throws.
 */
package com.zenvirix.hhsoftlibrarykit.picture.utils;

/**
 * 文件夹名的判断
 */
public class MediaTypeUtils {

	/**
	 * 是否为“全部”文件夹（相机胶卷或所有音频，名称即字符串 picture_camera_roll、picture_all_audio），
	 * 只有它的第一格显示拍摄
	 */
	public static boolean isCamera(String folderName) {
		return folderName.startsWith("相机胶卷") || folderName.startsWith("所有音频");
	}
}
