/*
 * Shows an audit text in a transparent, full-screen popup. Its content block is pushed down to sit
 * near a given TextView on screen. The constructor inflates the layout, fills in the text,
 * measures the anchor and the block, and sets the block's top margin from the anchor's screen y.
 * It then configures the window, and a tap that reaches the root view dismisses it.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;

public class NoPassReasonPopup extends PopupWindow{
	private Context context;
	public NoPassReasonPopup(Context mContext, String auditInfo, TextView dynamicInfoTV) {
		super(mContext);
		context=mContext;
		View view=View.inflate(context, R.layout.no_pass_reason_pop_rules, null);
		LinearLayout llParent=(LinearLayout)view.findViewById(R.id.ll_parent);
		TextView tvReport=view.findViewById(R.id.tv_report);
		tvReport.setText(auditInfo);
		//首先得到dynamicInfoTV在屏幕中的位置
		int[] location = new int[2];
		// getLocationOnScreen fills index 0 with the anchor's x and index 1 with its y, both in
		// screen pixels.
		dynamicInfoTV.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// measure(0, 0) passes UNSPECIFIED specs, so the measured sizes are the natural content
		// sizes and are available before any layout pass.
		dynamicInfoTV.measure(0, 0);
		int tvWidth=dynamicInfoTV.getMeasuredWidth();
		 llParent.measure(0, 0);
		 int layHeight=llParent.getMeasuredWidth();
		 x=x+40-layHeight/2;
		 // The top offset is 40 px below the anchor's top, minus the status bar height, which
		 // turns a screen coordinate into one inside the popup content; e.g. anchor y 600 and
		 // status bar 72 give 600 + 40 - 72 = 568.
		 y=y+40-ViewSizeUtils.getStatusBarHeight(context);
		 int dp15= DensityUtils.dip2px(mContext,15);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 // RIGHT gravity aligns the block to the right of its parent, with 15 dp margins on both
		 // sides.
		 params.gravity = Gravity.RIGHT;
		 params.setMargins(dp15, y, dp15, 0);
		llParent.setLayoutParams(params);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// 动画效果
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// 背景色
		setBackgroundDrawable(
				new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

}
