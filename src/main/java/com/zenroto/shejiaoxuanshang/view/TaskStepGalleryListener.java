/*
 * Connects a task step's gallery to the step view. An add tap reports the step's serial number and
 * then opens the image picker; a change tap removes the matching upload entry from the shared
 * image list; an image tap opens the browser at that position.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.widget.ImageView;

import app.common.PictureHelper;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：任务步骤相册监听器
 */
class TaskStepGalleryListener implements TaskGalleryImageView.GalleryCallback {

    final TaskStepView stepView;
    final TaskStepInfo stepInfo;
    /**
     * A raw list whose entries are cast to UploadGalleryInfo; the removals below change the
     * caller's own list.
     */
    final List imageList;

    TaskStepGalleryListener(TaskStepView stepView, TaskStepInfo stepInfo, List imageList) {
        this.stepView = stepView;
        this.stepInfo = stepInfo;
        this.imageList = imageList;
    }

    @Override
    public void onDeleteClick(int position) {
        if (stepView.callback != null) {
            stepView.callback.onResult(stepInfo.getTaskStepSN());
        }
        PictureHelper.openPicker(stepView.getContext(),
                PictureConfig.ofImage(), 6, true);
    }

    @Override
    public void onExplainChanged(int position, String url) {
        // Only the first entry whose thumb URL equals url is removed; when nothing matches, the
        // list stays as it is.
        if (imageList != null && imageList.size() > 0) {
            int targetIndex = -1;
            for (int i = 0; i < imageList.size(); i++) {
                if (((UploadGalleryInfo) imageList.get(i)).getThumbImgUrl().equals(url)) {
                    targetIndex = i;
                    break;
                }
            }
            if (targetIndex >= 0) {
                imageList.remove(targetIndex);
            }
        }
    }

    @Override
    public void loadImage(String imageUrl, ImageView imageView) {
    }

    @Override
    public void onImagesChanged(int position, List<GalleryUploadImageInfo> images) {
        PictureHelper.openBrowser(stepView.getContext(),
                position, (ArrayList<GalleryUploadImageInfo>) images);
    }
}
