/*
 * Shows one of two rules texts in a transparent, full-screen popup, with the content block placed
 * just below the right part of an anchor TextView. The type argument picks the text. The anchor's
 * screen position and the measured sizes then set the block's left and top margins, and a tap that
 * reaches the root view dismisses the popup.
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

public class RulesPopup extends PopupWindow{
	private Context context;
	public RulesPopup(Context mContext,String type,TextView dynamicInfoTV) {
		super(mContext);
		context=mContext;
		View view=View.inflate(context, R.layout.pop_rules, null);
		LinearLayout llParent=view.findViewById(R.id.ll_parent);
		TextView tvReport=view.findViewById(R.id.tv_report);
		// Only the exact string "1" selects the rewards rules; null or any other value falls
		// through to the recharge rules, and calling equals on the literal keeps a null type from
		// throwing.
		if("1".equals(type)){
			tvReport.setText(R.string.account_rewards_rules_content);
		}else{
			tvReport.setText(R.string.account_recharge_rules_content);
		}
		
		//首先得到dynamicInfoTV在屏幕中的位置
		int[] location = new int[2];
		dynamicInfoTV.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		dynamicInfoTV.measure(0, 0);
		int tvWidth=dynamicInfoTV.getMeasuredWidth();
		 llParent.measure(0, 0);
		 // layHeight is the block's measured width, which is halved below to centre the block.
		 int layHeight=llParent.getMeasuredWidth();
		 // The left margin centres the block on a point 19 px left of the anchor's right end; e.g.
		 // x 500, anchor width 120 and block width 400 give 500 + 120 - 19 - 200 = 401.
		 x=x+tvWidth-19-layHeight/2;
		 // The top margin is 38 px below the anchor's top, taken out of screen coordinates by
		 // subtracting the status bar height.
		 y=y+38-ViewSizeUtils.getStatusBarHeight(context);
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
