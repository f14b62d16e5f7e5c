/*
 * Displays a reason string in a transparent, full-screen popup and places its content block above
 * the right part of an anchor TextView. The position comes from the anchor's screen location and
 * from measuring both views with unspecified specs. It is applied as left and top margins on the
 * block, and a tap that reaches the root view dismisses the popup.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;

public class RewordReasonPopup extends PopupWindow{
	private Context context;
	private String reason;
	public RewordReasonPopup(Context mContext, TextView dynamicInfoTV,String reason) {
		super(mContext);
		context=mContext;
		this.reason = reason;
		View view=View.inflate(context, R.layout.pop_reword_reason, null);
		LinearLayout llParent=(LinearLayout)view.findViewById(R.id.ll_reword_parent);
		TextView tvRewordReason=view.findViewById(R.id.tv_reword_reason);
		tvRewordReason.setText(reason);
		//首先得到dynamicInfoTV在屏幕中的位置
		int[] location = new int[2];
		dynamicInfoTV.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Unspecified measuring gives natural sizes before layout, which the margin math below
		// needs.
		dynamicInfoTV.measure(0, 0);
		int tvWidth=dynamicInfoTV.getMeasuredWidth();
		 llParent.measure(0, 0);
		 // layHeight holds the block's measured width, and half of it is used to centre the block
		 // horizontally.
		 int layHeight=llParent.getMeasuredWidth();
		 // The left margin centres the block on a point 35 px left of the anchor's right end; e.g.
		 // anchor x 100, anchor width 300 and block width 200 give 100 + 300 - 35 - 100 = 265.
		 x=x+tvWidth-35-layHeight/2;
		 // The top margin is the anchor's screen y minus the status bar height, then 130 px
		 // further up so the block sits above the anchor.
		 y=y-ViewSizeUtils.getStatusBarHeight(context)-130;
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(x, y, 0, 0);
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
