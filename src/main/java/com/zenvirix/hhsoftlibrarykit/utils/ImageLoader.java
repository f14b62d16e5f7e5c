/*
 * Loads images from a URL into an ImageView with Glide. Each call decodes the image as a bitmap
 * and shows the same local resource while loading and on error. The methods differ only in shape:
 * a plain center crop, a fixed 5 dp rounded corner, a full circle, or per-corner radii. Per-corner
 * radii are given in dp and converted to pixels through DensityUtils before the transformation is
 * built.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvirix.hhsoftlibrarykit.utils.transform.RoundedCornersTransformation;

public class ImageLoader {

	public static void loadImage(Context context, int loadResId, String imageUrl, ImageView imageView,
								 int... radius) {
		// Exactly four radii are required, in the order left-top, right-top, left-bottom,
		// right-bottom; any other count, including none, falls back to loadRounded's uniform 5 dp
		// corners.
		if (radius != null && radius.length == 4) {
			int leftTop = DensityUtils.dip2px(context, radius[0]);
			int rightTop = DensityUtils.dip2px(context, radius[1]);
			int leftBottom = DensityUtils.dip2px(context, radius[2]);
			int rightBottom = DensityUtils.dip2px(context, radius[3]);
			RoundedCornersTransformation transformation = new RoundedCornersTransformation(leftTop,
				rightTop, leftBottom, rightBottom);
			// CenterCrop is listed before the corner transform, so corners are cut from the
			// already cropped image rather than the original.
			RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation);
			Glide.with(context).asBitmap().load(imageUrl).placeholder(loadResId).error(loadResId)
				.apply(options).into(imageView);
		} else {
			loadRounded(context, loadResId, imageUrl, imageView);
		}
	}

	public static void loadCenterCrop(Context context, int loadResId, String imageUrl, ImageView imageView) {
		Glide.with(context).asBitmap().load(imageUrl).placeholder(loadResId).error(loadResId).centerCrop()
			.into(imageView);
	}

	/**
	 * 加载圆角图片
	 * 
	 * @param context
	 *            上下文
	 * @param loadResId
	 *            加载中或错误时显示的本地资源图片id
	 * @param imageUrl
	 *            加载图片的地址
	 * @param imageView
	 *            加载图片用的控件
	 */
	public static void loadRounded(Context context, int loadResId, String imageUrl, ImageView imageView) {
		// The 5 dp radius is converted to pixels, so corners look the same across screen
		// densities.
		RoundedCorners corners = new RoundedCorners(DensityUtils.dip2px(context, 5.0F));
		RequestOptions options = new RequestOptions().transform(new CenterCrop(), corners);
		Glide.with(context).asBitmap().load(imageUrl).placeholder(loadResId).error(loadResId).apply(options)
			.into(imageView);
	}

	/**
	 * 加载圆形图片
	 * 
	 * @param context
	 *            上下文
	 * @param loadResId
	 *            加载中或错误时显示的本地资源图片id
	 * @param imageUrl
	 *            加载图片的地址
	 * @param imageView
	 *            加载图片用的控件
	 */
	public static void loadCircle(Context context, int loadResId, String imageUrl, ImageView imageView) {
		RequestOptions options = RequestOptions.circleCropTransform();
		Glide.with(context).asBitmap().load(imageUrl).placeholder(loadResId).error(loadResId).apply(options)
			.into(imageView);
	}
}
