/*
 * Makes the folder layout and its list visible when the slide-in animation starts, so they are on
 * screen while they move in. It writes the activity's fields directly.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 文件夹列表滑入开始时显示列表
 */
class FolderShowAnimatorListener extends AnimatorListenerAdapter {
	final HHSoftPictureSelectorActivity activity;

	FolderShowAnimatorListener(HHSoftPictureSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.folderLayout.setVisibility(View.VISIBLE);
		activity.folderListView.setVisibility(View.VISIBLE);
	}
}
