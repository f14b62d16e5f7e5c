/*
 * Adapter callbacks for the picker's media list, each passed straight on to one method of
 * HHSoftPictureSelectorActivity: start capture, refresh the selected state, or preview the tapped
 * item. It keeps no state besides the activity.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import com.zenvirix.hhsoftlibrarykit.picture.adapter.MediaAdapter;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.util.List;

/**
 * 媒体列表的点击：拍摄格打开拍摄，勾选变化刷新数量，点图片预览
 */
class MediaSelectListener implements MediaAdapter.OnMediaListener {
	final HHSoftPictureSelectorActivity activity;

	MediaSelectListener(HHSoftPictureSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTakePhoto() {
		activity.startCapture();
	}

	@Override
	public void onChange(List<MediaItem> selectImages) {
		activity.updateSelectedState(selectImages);
	}

	@Override
	public void onPictureClick(List<MediaItem> images, int position) {
		activity.previewMedia(images, position);
	}
}
