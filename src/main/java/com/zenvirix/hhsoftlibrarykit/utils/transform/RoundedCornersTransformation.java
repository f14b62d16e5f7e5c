/*
 * Glide bitmap transformation that redraws an image with a separately sized radius at each corner.
 * transform paints the source through a rounded-rectangle path into a pooled ARGB_8888 bitmap the
 * size of the source, which leaves the cut-off corners transparent. updateDiskCacheKey supplies
 * the bytes Glide mixes into the cache key for the result.
 */
package com.zenvirix.hhsoftlibrarykit.utils.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 图片圆角设置
 *
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Fixed bytes fed into the cache key digest.
     */
    private static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.CustomRoundedCorners".getBytes(Key.CHARSET);

    private int topLeftRadius = 10;
    private int topRightRadius = 10;
    private int bottomRightRadius = 10;
    private int bottomLeftRadius = 10;

    /**
     * Arguments come in topLeft, topRight, bottomLeft, bottomRight order, which differs from the
     * clockwise order that transform uses.
     */
    public RoundedCornersTransformation(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are not used to scale it.
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the areas outside the rounded corners stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, width, height);
        // Path.addRoundRect takes x and y radius pairs clockwise from top-left. With constructor
        // arguments (10, 20, 30, 40), the array is {10,10,20,20,40,40,30,30}, and each corner is
        // circular.
        float[] radius = new float[8];
        radius[0] = topLeftRadius;
        radius[1] = topLeftRadius;

        radius[2] = topRightRadius;
        radius[3] = topRightRadius;

        radius[4] = bottomRightRadius;
        radius[5] = bottomRightRadius;

        radius[6] = bottomLeftRadius;
        radius[7] = bottomLeftRadius;

        Path path = new Path();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
