/*
 * Hides a picture browser page's progress bar once a GIF request ends, whether the GIF loaded or
 * failed.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifLoadListener implements RequestListener<GifDrawable> {
    final PictureBrowserAdapter adapter;
    final ProgressBar progressBar;

    GifLoadListener(PictureBrowserAdapter pictureBrowserAdapter, ProgressBar progressBar) {
        this.adapter = pictureBrowserAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide go on and put the GIF into the target itself.
        progressBar.setVisibility(View.INVISIBLE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // This also returns false, so Glide still runs its normal failure handling for the target;
        // only the spinner is hidden here.
        progressBar.setVisibility(View.INVISIBLE);
        return false;
    }
}
