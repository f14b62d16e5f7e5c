/*
 * Collects a rejection reason in a dimmed, full-screen popup. Cancel dismisses it. Submit only
 * forwards the click to the caller's listener and leaves the popup open, so the caller reads the
 * text with getReason and decides when to dismiss.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

/**
 * 任务申请审核不通过原因
 *
 */
public class TaskApplyNoPassPopup extends PopupWindow {
	/**
	 * Kept as a field so getReason can reach the input after construction.
	 */
	private EditText reasonInput;

	public TaskApplyNoPassPopup(Context mContext, final OnClickListener listener) {
		// 加载Layout
		View view = View.inflate(mContext, R.layout.pop_task_apply_no_pass, null);
		reasonInput = (EditText) view.findViewById(R.id.et_pop_apply_reason);
		TextView cancel = (TextView) view.findViewById(R.id.tv_pop_apply_cancel);
		TextView submit = (TextView) view.findViewById(R.id.tv_pop_apply_submit);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is not dismissed here, so the listener must call dismiss if it should
				// close after submitting.
				listener.onClick(v);
			}
		});

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// 动画效果
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// 背景色
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.half_transparent)));
		setFocusable(true);
		// No click handler is attached to the root view, so the popup closes through cancel, the
		// caller, or touches outside the window.
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Returns the trimmed input, which is an empty string when the user typed nothing or only
	 * whitespace.
	 */
	public String getReason() {
		return reasonInput.getText().toString().trim();
	}
}
