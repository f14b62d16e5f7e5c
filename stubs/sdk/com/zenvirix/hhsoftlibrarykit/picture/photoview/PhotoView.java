/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView, a zoomable ImageView), which no
 * registry here serves. The app only shows an image in it and sets click, long-click and
 * visibility, so this is a plain ImageView without pinch zoom.
 */
package com.zenvirix.hhsoftlibrarykit.picture.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
