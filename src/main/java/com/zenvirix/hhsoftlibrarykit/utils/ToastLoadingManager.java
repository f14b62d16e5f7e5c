/*
 * Keeps a lazily created singleton that owns one reusable toast and one loading dialog, shared
 * through its fields. showToast builds a custom text toast once and reuses it for every later
 * message. showLoading rebuilds the dialog only when it is given a different context from the one
 * the dialog was made with, then refreshes the text, animation and cancel behaviour on every call.
 * Both dismissLoading and the dismiss listener stop the spinner, so it halts whether the dialog is
 * closed in code or cancelled by the user.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.view.HHSoftLoadingCircleView;

/**
 * 加载进度条和加载Toast管理类
 */
public class ToastLoadingManager {
	private Toast toast;
	private TextView toastText;
	private Dialog loadingDialog;
	/**
	 * Package-visible so LoadingDismissListener can stop its animation; it is replaced each time
	 * the dialog is rebuilt.
	 */
	HHSoftLoadingCircleView loadingView;
	private TextView loadingText;

	/**
	 * Bound to the main looper, so the delayed toast show is posted to the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private volatile static ToastLoadingManager instance;

	private ToastLoadingManager() {}

	public static ToastLoadingManager getInstance() {
		if (instance == null) {
			synchronized (ToastLoadingManager.class) {
				if (instance == null) {
					instance = new ToastLoadingManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 显示toast
	 * 
	 * @param context
	 *        上下文
	 * @param message
	 *        消息内容
	 */
	public void showToast(Context context, String message) {
		Log.i("chen", "showToast==" + message);
		if (toast == null) {
			// Built from the application context, so the cached toast does not hold on to the
			// caller's context.
			Context appContext = context.getApplicationContext();
			toast = new Toast(appContext);
			toastText = new TextView(appContext);
			ViewGroup.LayoutParams layoutParams =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			toastText.setLayoutParams(layoutParams);
			toastText.setTextSize(16);
			toastText.setTextColor(Color.WHITE);
			toastText.setBackgroundResource(R.drawable.hhsoft_shape_toast_custom_bg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastText);
		}
		// Cancelling first hides any toast still on screen before its text is replaced.
		toast.cancel();
		toastText.setText(message);
		// The show runs 300 ms later, after the cancel above. Several quick calls each post a
		// show, and all of them display whatever text was set last, because they share one
		// TextView.
		handler.postDelayed(() -> toast.show(), 300);
	}

	/**
	 * 显示toast
	 * 
	 * @param context
	 *        上下文
	 * @param resId
	 *        string.xml中的字符资源id
	 */
	public void showToastById(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public void showLoadingById(Context context, int resId) {
		showLoading(context, context.getString(resId), true);
	}

	public void showLoadingById(Context context, int resId, boolean canceledOnTouchOutside) {
		showLoading(context, context.getString(resId), canceledOnTouchOutside);
	}

	public void showLoading(Context context, String message) {
		showLoading(context, message, true);
	}

	/**
	 * 显示loding
	 * 
	 * @param context
	 *        上下文
	 * @param message
	 *        消息内容
	 * @param canceledOnTouchOutside
	 *        是否在外部触摸时关闭dialog
	 */
	public void showLoading(Context context, String message, boolean canceledOnTouchOutside) {
		// Closing a dialog that is already visible keeps only one on screen when showLoading is
		// called repeatedly.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// 首次使用或上下文变化时重新创建对话框
		if (loadingDialog == null || loadingDialog.getContext() != context) {
			// The content is a horizontal row: the spinner, then the message text indented 10 dp.
			// Its default loading string is overwritten below by message.
			loadingDialog = new Dialog(context, R.style.ZenviRix_Dialog_Base);

			LinearLayout llRoot = new LinearLayout(context);
			llRoot.setOrientation(LinearLayout.HORIZONTAL);
			llRoot.setGravity(Gravity.CENTER_VERTICAL);
			llRoot.setBackgroundResource(R.drawable.hhsoft_shape_dialog_tip_bg);

			loadingView = new HHSoftLoadingCircleView(context);
			LinearLayout.LayoutParams loadingLayoutPramas =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			loadingView.setLayoutParams(loadingLayoutPramas);
			loadingView.setBackgroundResource(R.drawable.hhsoft_loading_progress_bar);

			llRoot.addView(loadingView);

			loadingText = new TextView(context);
			loadingText.setTextSize(16);
			loadingText.setTextColor(ContextCompat.getColor(context, R.color.defaultGrayText));
			loadingText.setText(context.getString(R.string.zenvirix_load_state_loading));
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			ll.setMargins(DensityUtils.dip2px(context, 10.0F), 0, 0, 0);
			llRoot.addView(loadingText, ll);

			loadingDialog.setContentView(llRoot);
		}
		// A fresh listener is set on every call, replacing the previous one, whether or not the
		// dialog was rebuilt.
		loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
		loadingText.setText(message);
		// The spinner is restarted on every show, since each dismissal stops it.
		loadingView.startAnimation();
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		loadingDialog.show();
	}

	/**
	 * Does nothing before the first showLoading. The animation is stopped even if the dialog is
	 * not currently showing.
	 */
	public void dismissLoading() {
		if (loadingView != null) {
			loadingView.stopAnimation();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
