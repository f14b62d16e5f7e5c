/*
 * Alert-style dialog built through its nested Builder. The Builder collects texts, colors,
 * callbacks and flags, and build() passes it to the constructor. The constructor inflates a fixed
 * layout and hands the dialog to DialogHelper.setupDialog to wire the views. The dialog keeps the
 * builder and reads its callbacks and its dismissOnAction flag on each button click, because it is
 * the click listener for all three buttons.
 */
package com.zenvirix.hhsoftlibrarykit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

/**
 * 创建自定义弹窗
 *
 */
@SuppressWarnings("deprecation")
public class HHSoftDialog extends Dialog implements View.OnClickListener {

	/**
	 * 图标view
	 */
	protected ImageView iconView;
	/**
	 * 标题view
	 */
	protected TextView titleView;
	/**
	 * 内容view
	 */
	protected TextView contentView;

	/**
	 * 中间按钮
	 */
	protected TextView neutralButton;
	/**
	 * 左边按钮
	 */
	protected TextView negativeButton;
	/**
	 * 右边按钮
	 */
	protected TextView positiveButton;

	/**
	 * 自定义view
	 */
	protected View dialogView;

	/**
	 * Kept after construction so onClick can reach the callbacks; its context field is null by
	 * then.
	 */
	protected final Builder builder;

	/**
	 * The theme is resolved before super, and setContentView must come before setupDialog, which
	 * looks up child views inside dialogView. Clearing builder.context afterwards means any
	 * Builder setter that resolves a resource through context fails if it is called after build.
	 */
	protected HHSoftDialog(Builder builder) {
		super(builder.context, DialogHelper.getTheme(builder));

		this.builder = builder;
		this.dialogView = View.inflate(builder.context, R.layout.hhsoft_dialog_view, null);
		setContentView(dialogView);
		DialogHelper.setupDialog(this);
		/**防止内存泄漏*/
		builder.context = null;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		// Only the three buttons wired in setupDialog use this listener, and each carries an
		// HHSoftDialogActionEnum tag; a view without such a tag would fail at the cast or the
		// switch.
		final HHSoftDialogActionEnum tag = (HHSoftDialogActionEnum) v.getTag();

		switch (tag) {
		// The negative button closes through cancel(), so a registered cancel listener fires as
		// well as the dismiss listener; the other two buttons use dismiss(), which does not
		// trigger the cancel listener.
		case NEGATIVE:
			// Each button's own callback runs before the dialog closes.
			if (builder.negativeCallback != null)
				builder.negativeCallback.onAction(this, tag);
			if (builder.dismissOnAction)
				cancel();
			break;
		case NEUTRAL:
			if (builder.neutralCallback != null)
				builder.neutralCallback.onAction(this, tag);
			if (builder.dismissOnAction)
				dismiss();
			break;
		case POSITIVE:
			if (builder.positiveCallback != null)
				builder.positiveCallback.onAction(this, tag);
			if (builder.dismissOnAction)
				dismiss();
			break;
		}
		// The global callback runs for every button, after the per-button callback and after the
		// close call, so it may receive a dialog that is already closing.
		if (builder.callback != null)
			builder.callback.onAction(this, tag);
	}

	/**
	 * 点击回调
	 */
	public interface OnDialogActionListener {
		void onAction(HHSoftDialog dialog, HHSoftDialogActionEnum which);
	}

	/**
	 * 创建HHSoftDialog
	 */
	public static class Builder {
		/**
		 * Needed by the resource setters and by setupDialog; the HHSoftDialog constructor sets it
		 * to null.
		 */
		protected Context context;
		/**
		 * 图标颜色
		 */
		protected int iconColor = -1;
		/**
		 * 标题文字颜色
		 */
		protected int titleColor = -1;
		/**
		 * 中间文字颜色
		 */
		protected int neutralColor = -1;
		/**
		 * 左边文字颜色
		 */
		protected int negativeColor = -1;
		/**
		 * 右边文字颜色
		 */
		protected int positiveColor = -1;
		/**
		 * 点击按钮后是否关闭对话框
		 */
		protected boolean dismissOnAction = true;
		/**
		 * 是否可以返回按钮cancel对话框，默认为true
		 */
		protected boolean cancelable = true;
		/**
		 * 是否允许dialog在用户触摸其外部时自动取消，默认true
		 */
		protected boolean canceledOnTouchOutside = true;

		/*内容*/

		/**
		 * 图标
		 */
		protected Drawable icon;
		/**
		 * 标题
		 */
		protected CharSequence title;
		/**
		 * 内容
		 */
		protected CharSequence content;

		/*按钮文字*/

		/**
		 * 中间
		 */
		protected CharSequence neutralText;
		/**
		 * 左边
		 */
		protected CharSequence negativeText;
		/**
		 * 右边
		 */
		protected CharSequence positiveText;


		/*点击回调*/
		/**
		 * 全局点击回调
		 */
		protected OnDialogActionListener callback;
		/**
		 * 中间点击回调
		 */
		protected OnDialogActionListener neutralCallback;
		/**
		 * 左边点击回调
		 */
		protected OnDialogActionListener negativeCallback;
		/**
		 * 右边点击回调
		 */
		protected OnDialogActionListener positiveCallback;


		/**
		 * 对话框被取消监听器
		 */
		protected DialogInterface.OnCancelListener cancelListener;
		/**
		 * 对话框被关闭监听器
		 */
		protected DialogInterface.OnDismissListener dismissListener;

		/**
		 * Button colors start from color resources here, replacing the -1 field defaults; title
		 * and icon colors keep -1 unless they are set.
		 */
		public Builder(Context context) {
			this.context = context;
			this.neutralColor = ContextCompat.getColor(context, R.color.defaultDialogActionTextColorNeutral);
			this.negativeColor = ContextCompat.getColor(context, R.color.defaultDialogActionTextColorNegative);
			this.positiveColor = ContextCompat.getColor(context, R.color.defaultDialogActionTextColorPositive);
		}

		public HHSoftDialog build() {
			return new HHSoftDialog(this);
		}

		/**
		 * Builds a dialog and shows it at once, returning it so the caller can dismiss it later.
		 */
		public HHSoftDialog show() {
			HHSoftDialog dialog = build();

            dialog.show();
			return dialog;
		}

		public Builder setPositiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}
		/**
		 * Resolves the color resource id through context immediately, so this setter only works
		 * before build.
		 */
		public Builder setNegativeColorRes(int negativeColor) {
			setNegativeColor(ContextCompat.getColor(context, negativeColor));
			return this;
		}

		public Builder setNegativeTextRes(int textRes) {
			setNegativeText(context.getText(textRes));
			return this;
		}

		public Builder setPositiveColor(int positiveColor) {
			this.positiveColor = positiveColor;
			return this;
		}

		public Builder setPositiveColorRes(int positivePositiveRes) {
			setPositiveColor(ContextCompat.getColor(context, positivePositiveRes));
			return this;
		}
		public Builder setPositiveTextRes(int positiveRes) {
			setPositiveText(context.getText(positiveRes));
			return this;
		}

		public Builder setContent(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder setNegativeColor(int negativeColor) {
			this.negativeColor = negativeColor;
			return this;
		}

		public Builder setTitleColor(int titleColor) {
			this.titleColor = titleColor;
			return this;
		}

		public Builder setNegativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder setPositiveCallback(OnDialogActionListener positiveCallback) {
			this.positiveCallback = positiveCallback;
			return this;
		}

		public Builder setCallback(OnDialogActionListener callback) {
			this.callback = callback;
			return this;
		}

		public Builder setTitleColorRes(int titleColorRes) {
			setTitleColor(ContextCompat.getColor(context, titleColorRes));
			return this;
		}

		/**
		 * Sets back-key cancelling and touch-outside cancelling together; the outside-touch flag
		 * has no separate setter here.
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			this.canceledOnTouchOutside = cancelable;
			return this;
		}

		public Builder setNegativeCallback(OnDialogActionListener negativeCallback) {
			this.negativeCallback = negativeCallback;
			return this;
		}

	}

}
