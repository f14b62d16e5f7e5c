/*
 * Bridges the gallery upload view's callbacks to the feedback screen. Tapping add opens the
 * picture picker, capped at the count the view passes in. Tapping an image opens the picture
 * browser at that position. The delete and load callbacks have empty bodies, so nothing happens
 * here when an image is removed or needs loading.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.ImageView;

import app.common.PictureHelper;

import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

//调用内到相册控件反馈回调
class GalleryFeedbackListener implements GalleryUploadImageView.GalleryListener {
    final UserSettingFeedbackActivity activity;

    GalleryFeedbackListener(UserSettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageDelete(int position, String msg) {
    }

    @Override
    public void onAddClick(int maxPicNum) {
        PictureHelper.openPicker(activity.getContext(),
                1, maxPicNum, true);
    }

    @Override
    public void onImageClick(int position, List<GalleryUploadImageInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each item's big image is set to its thumbnail first, so the browser shows the same
            // image source the grid used.
            list.get(i).setBigImage(list.get(i).thumbImage());
        }
        PictureHelper.openBrowser(activity.getContext(), position, (ArrayList) list);
    }

    @Override
    public void onLoadImage(String url, ImageView imageView) {

    }

}
