/*
 * Gallery callback for showing a step in preview: the add, change and load hooks do nothing, and
 * tapping an image opens the picture browser at that position with the listed images.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.widget.ImageView;

import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：任务步骤预览监听器
 */
class TaskStepPreviewListener implements TaskGalleryImageView.GalleryCallback {

    final TaskStepView stepView;

    TaskStepPreviewListener(TaskStepView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onDeleteClick(int position) {
    }

    @Override
    public void onExplainChanged(int position, String url) {
    }

    @Override
    public void loadImage(String imageUrl, ImageView imageView) {
    }

    /**
     * Only this hook does anything, so in preview a tap can show images but never change them.
     */
    @Override
    public void onImagesChanged(int position, List<GalleryUploadImageInfo> images) {
        PictureHelper.openBrowser(stepView.getContext(),
                position, (ArrayList<GalleryUploadImageInfo>) images);
    }
}
