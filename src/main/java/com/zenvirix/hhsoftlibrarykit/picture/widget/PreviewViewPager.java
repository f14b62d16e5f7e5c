/*
 * Plain ViewPager subclass that adds no behaviour and offers the code and XML constructors so
 * layouts can name it.
 */
package com.zenvirix.hhsoftlibrarykit.picture.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览和预览用的 ViewPager
 */
public class PreviewViewPager extends ViewPager {

	public PreviewViewPager(Context context) {
		super(context);
	}

	public PreviewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
