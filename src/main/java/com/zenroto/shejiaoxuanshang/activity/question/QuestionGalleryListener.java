/*
 * Connects a GalleryUploadImageView to the question-answer screen. Tapping add opens the image
 * picker through the activity's context and passes along the gallery's count. Tapping an image
 * opens a browser over the whole list. Load and delete events do nothing here.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.widget.ImageView;

import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

class QuestionGalleryListener implements GalleryUploadImageView.GalleryListener {
    final QuestionAnswerActivity activity;

    QuestionGalleryListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick(int num) {
        PictureHelper.openPicker(activity.getContext(), 1, num, true);
    }

    @Override
    public void onLoadImage(String url, ImageView imageView) {

    }

    @Override
    public void onImageClick(int position, List<GalleryUploadImageInfo> images) {
        GalleryUploadImageInfo info;
        for (int i = 0; i < images.size(); i++) {
            info = images.get(i);
            // Each item's big image is replaced by its thumbnail before browsing, so the browser
            // shows the thumbnail URL for every image.
            info.setBigImage(images.get(i).thumbImage());
        }
        PictureHelper.openBrowser(activity.getContext(), position, (ArrayList<GalleryUploadImageInfo>) images);
    }

    @Override
    public void onImageDelete(int position, String path) {

    }
}
