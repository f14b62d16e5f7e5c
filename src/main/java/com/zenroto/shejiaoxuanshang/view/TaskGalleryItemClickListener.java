/*
 * Handles a tap on a task-gallery tile. In editable or read-only mode it reports the tile's thumb
 * URL to onExplainChanged; otherwise it removes the image from the view.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.view.View;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

/**
 * 功能：任务相册项点击监听器
 */
class TaskGalleryItemClickListener implements View.OnClickListener {

    final TaskGalleryImageView galleryView;
    final int position;

    TaskGalleryItemClickListener(TaskGalleryImageView galleryView, int position) {
        this.galleryView = galleryView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With both flags off, the tap deletes the tile directly and the callback is not told.
        if (galleryView.config.editable || galleryView.config.readOnly) {
            if (galleryView.config.callback != null) {
                galleryView.config.callback.onExplainChanged(
                        position,
                        galleryView.images.get(position).getThumbImage());
            }
        } else {
            galleryView.removeImage(position);
        }
    }
}
