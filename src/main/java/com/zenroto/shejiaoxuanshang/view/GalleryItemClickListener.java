/*
 * Handles a tap on one gallery tile. When the config is editable it reports a delete, with the
 * tile's gallery id, to the callback; otherwise it removes the image from the view directly.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.view.View;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

/**
 * 功能：相册项点击监听器
 */
class GalleryItemClickListener implements View.OnClickListener {

    final GalleryUploadImageView galleryView;
    final int position;

    GalleryItemClickListener(GalleryUploadImageView galleryView, int position) {
        this.galleryView = galleryView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // In editable mode nothing is removed here; removal is left to the callback, which may do
        // nothing when it is null.
        if (galleryView.config.editable) {
            if (galleryView.config.callback != null) {
                galleryView.config.callback.onImageDelete(
                        position,
                        galleryView.images.get(position).getGalleryId());
            }
        } else {
            galleryView.removeImage(position);
        }
    }
}
