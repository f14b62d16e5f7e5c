/*
 * Entry point that binds a calling Activity and, through openGallery, hands it to a new
 * PictureSelectionModel with the chosen media type.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;

/**
 * 选择器入口：PictureSelector.create(activity).openGallery(mimeType) 得到参数构建器
 */
public class PictureSelector {
	private final Activity activity;

	private PictureSelector(Activity activity) {
		this.activity = activity;
	}

	public static PictureSelector create(Activity activity) {
		return new PictureSelector(activity);
	}

	/**
	 * @param mimeType 0 全部 1 图片 2 视频 3 音频
	 */
	public PictureSelectionModel openGallery(int mimeType) {
		// Each call starts a fresh builder with default config values.
		return new PictureSelectionModel(activity, mimeType);
	}
}
