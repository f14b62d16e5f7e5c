/*
 * ImageView that plays a frame animation set as its background. startAnimation caches the
 * background when it is an AnimationDrawable and starts it through a posted LoadingStarter.
 * stopAnimation stops that cached drawable.
 */
package com.zenvirix.hhsoftlibrarykit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 播放动画的自定义view
 *
 */

public class HHSoftLoadingCircleView extends AppCompatImageView {

	/**
	 * Set only by startAnimation; read by LoadingStarter in the same package.
	 */
	AnimationDrawable animationDrawable;

	public HHSoftLoadingCircleView(Context context) {
		super(context);
	}

	public HHSoftLoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHSoftLoadingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Uses the background, not the image drawable; any other background type leaves both the
	 * animation and this field unchanged.
	 */
	public void startAnimation() {
		Drawable background = getBackground();
		// 判断是否是AnimationDrawable类型
		if (background instanceof AnimationDrawable) {

			// 如果是，则通过强转换对其进行处理
			animationDrawable = (AnimationDrawable) background;
			// 在视图的消息队列中启动动画
			this.post(new LoadingStarter(this));

		}
	}

	/**
	 * Does nothing if no AnimationDrawable was cached or if it is not running.
	 */
	public void stopAnimation() {
		// 如果当前动画不为空，且正在执行，则关闭动画
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();

		}
	}

}
