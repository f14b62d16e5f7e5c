/*
 * Handles a tap on an upload-gallery tile. A tile whose thumb is "add" asks the callback to add
 * images and passes how many slots are left; any other tile sends its position and the list of
 * real images, without the add tile, so they can be shown.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.view.View;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：相册上传点击监听器
 */
class GalleryUploadClickListener implements View.OnClickListener {

    final GalleryUploadImageView galleryView;
    final GalleryUploadImageInfo imageInfo;
    final int position;

    GalleryUploadClickListener(
            GalleryUploadImageView galleryView,
            GalleryUploadImageInfo imageInfo,
            int position) {
        this.galleryView = galleryView;
        this.imageInfo = imageInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (galleryView.config.callback == null) {
            return;
        }

        // The remaining count is maxCount minus the chosen images: with maxCount 9 and 3 chosen,
        // onAddClick receives 6.
        if ("add".equals(imageInfo.thumbImage())) {
            galleryView.config.callback.onAddClick(
                    galleryView.config.maxCount - galleryView.getChooseImageSize());
        } else {
            List<GalleryUploadImageInfo> images = new ArrayList<>();
            int size = galleryView.images.size();
            int lastPos = size - 1;
            // A trailing "add" tile is left out of the copy: for 4 tiles ending in "add", size
            // becomes 3 and the tapped position still indexes the same image.
            if ("add".equals(galleryView.images.get(lastPos).thumbImage())) {
                size = lastPos;
            }
            for (int i = 0; i < size; i++) {
                images.add(galleryView.images.get(i));
            }

            if (galleryView.config.callback != null) {
                galleryView.config.callback.onImageClick(position, images);
            }
        }
    }
}
