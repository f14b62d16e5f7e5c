/*
 * Handles gallery events for the question form. Tapping add opens the picker capped at the
 * remaining count. Tapping a picture opens a full-screen browser at that position, with each
 * item's large image set to its thumbnail first. The delete and load callbacks do nothing.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.widget.ImageView;

import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题的图片事件处理
 */
class QuestionAddGalleryListener implements GalleryUploadImageView.GalleryListener {

	final QuestionAddActivity activity;

	QuestionAddGalleryListener(QuestionAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddClick(int maxCount) {
		// The picker is launched from the activity's context, so its result returns to the
		// activity's onActivityResult.
		PictureHelper.openPicker(activity.getContext(), 1, maxCount, true);
	}

	@Override
	public void onImageClick(int position, List<GalleryUploadImageInfo> srcList) {
		for (int i = 0; i < srcList.size(); i++) {
			// Each item's large image is overwritten with its thumbnail, so the browser shows the
			// local thumbnail path.
			srcList.get(i).setBigImage(srcList.get(i).thumbImage());
		}
		// The cast requires srcList to really be an ArrayList; any other List type throws
		// ClassCastException.
		PictureHelper.openBrowser(activity.getContext(), position, (ArrayList<GalleryUploadImageInfo>) srcList);
	}

	@Override
	public void onImageDelete(int position, String imgName) {

	}

	@Override
	public void onLoadImage(String imagePath, ImageView imageView) {

	}
}
