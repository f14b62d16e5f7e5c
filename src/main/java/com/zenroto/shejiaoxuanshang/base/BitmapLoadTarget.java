/*
 * Glide target that receives a page bitmap at the requested width and height for
 * PictureBrowserAdapter. On success it hides the progress bar, then either hands the bitmap back
 * to the adapter for long-image setup or sets it on the PhotoView, based on a flag fixed at
 * construction.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvirix.hhsoftlibrarykit.picture.photoview.PhotoView;

/**
 * Receives a non-GIF page bitmap: long images go to the SubsamplingScaleImageView, others to the
 * PhotoView. The spinner is hidden whether the load succeeds or fails.
 */
class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    /**
     * The views and the long-image flag are fixed at construction, so each load needs its own
     * target.
     */
    final PictureBrowserAdapter adapter;
    final ProgressBar progressBar;
    final boolean longImage;
    final SubsamplingScaleImageView longImg;
    final PhotoView photoView;

    BitmapLoadTarget(PictureBrowserAdapter pictureBrowserAdapter, int width, int height, ProgressBar progressBar,
                     boolean longImage, SubsamplingScaleImageView longImg, PhotoView photoView) {
        // The requested size is passed on to Glide through SimpleTarget.
        super(width, height);
        this.adapter = pictureBrowserAdapter;
        this.progressBar = progressBar;
        this.longImage = longImage;
        this.longImg = longImg;
        this.photoView = photoView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        if (longImage) {
            // Long images go back to the adapter, which handles the subsampling view's setup.
            adapter.setupLongImage(resource, longImg);
        } else {
            photoView.setImageBitmap(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Nothing replaces the image on failure, so the views keep whatever they showed before.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
