/*
 * Fluent builder for one picker launch. PictureSelector creates it with a media type, and each
 * setter fills a field of a single PictureConfig and returns this. forResult serializes that
 * config into the Intent that PictureBaseActivity reads in onCreate. Setters for crop, compression
 * size, audio and video preview, zoom animation, click sound and minimum count accept their
 * arguments but store nothing. The same config object is reused, so setters called after forResult
 * only affect a later launch.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;

/**
 * 选择器参数构建器，forResult 打开 HHSoftPictureSelectorActivity，结果用 PictureResultParser 读取。
 * 这个选择器没有裁剪界面、音频预览、缩放动画和点击音效，对应的参数只接收不生效。
 */
public class PictureSelectionModel {
	/**
	 * 参数在 Intent 中的键
	 */
	static final String EXTRA_CONFIG = "picture_config";

	private final Activity activity;
	private final PictureConfig config = new PictureConfig();

	/**
	 * Package-private, so instances come only from PictureSelector.openGallery; mimeType uses the
	 * codes 0 all, 1 image, 2 video, 3 audio.
	 */
	PictureSelectionModel(Activity activity, int mimeType) {
		this.activity = activity;
		config.mimeType = mimeType;
	}

	public PictureSelectionModel theme(int theme) {
		config.theme = theme;
		return this;
	}

	/**
	 * Caps how many items MediaAdapter lets the user tick in multi-select mode; a tap beyond it
	 * shows a toast instead.
	 */
	public PictureSelectionModel maxSelectNum(int maxSelectNum) {
		config.maxSelectNum = maxSelectNum;
		return this;
	}

	public PictureSelectionModel minSelectNum(int minSelectNum) {
		return this;
	}

	/**
	 * Also sets the cell height in MediaAdapter, which divides the screen width by this count.
	 */
	public PictureSelectionModel imageSpanCount(int imageSpanCount) {
		config.imageSpanCount = imageSpanCount;
		return this;
	}

	/**
	 * @param selectionMode 1 单选 2 多选
	 */
	public PictureSelectionModel selectionMode(int selectionMode) {
		config.selectionMode = selectionMode;
		return this;
	}

	public PictureSelectionModel previewVideo(boolean previewVideo) {
		return this;
	}

	public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
		return this;
	}

	public PictureSelectionModel enablePlayAudio(boolean enablePlayAudio) {
		return this;
	}

	public PictureSelectionModel isGif(boolean isGif) {
		config.loadGif = isGif;
		return this;
	}

	public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
		return this;
	}

	public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
		config.outputCameraPath = outputCameraPath;
		return this;
	}

	public PictureSelectionModel openClickSound(boolean openClickSound) {
		return this;
	}

	public PictureSelectionModel isOriginalImage(boolean isOriginal) {
		config.showOriginal = isOriginal;
		return this;
	}

	public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
		return this;
	}

	public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
		return this;
	}

	public PictureSelectionModel setCropPath(String cropPath) {
		return this;
	}

	public PictureSelectionModel compressSize(int compressSize) {
		return this;
	}

	public PictureSelectionModel cropSize(int width, int height) {
		return this;
	}

	public PictureSelectionModel withAspectRatio(int x, int y) {
		return this;
	}

	public PictureSelectionModel showCropFrame(boolean showCropFrame) {
		return this;
	}

	public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
		return this;
	}

	public PictureSelectionModel isCamera(boolean isCamera) {
		config.isCamera = isCamera;
		return this;
	}

	public PictureSelectionModel compress(boolean compress) {
		config.enableCompress = compress;
		return this;
	}

	public PictureSelectionModel showCropGrid(boolean showCropGrid) {
		return this;
	}

	/**
	 * Seconds, stored in config.recordVideoSecond as the recording limit.
	 */
	public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
		config.recordVideoSecond = recordVideoSecond;
		return this;
	}

	public PictureSelectionModel videoQuality(int videoQuality) {
		config.videoQuality = videoQuality;
		return this;
	}

	/**
	 * 打开选择器，选中结果在 onActivityResult(requestCode, RESULT_OK, data) 中返回
	 */
	public void forResult(int requestCode) {
		// The result comes back to the calling activity's onActivityResult under requestCode and
		// is read with PictureResultParser.parseResult.
		Intent intent = new Intent(activity, HHSoftPictureSelectorActivity.class);
		intent.putExtra(EXTRA_CONFIG, config);
		activity.startActivityForResult(intent, requestCode);
	}
}
