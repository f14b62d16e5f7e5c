/*
 * Builds a reward popup with an amount field restricted by a decimal input helper, a row of
 * overlapping circular avatars of earlier rewarders, a reward-count label and a reward button. The
 * count label and the reward button both forward their clicks to the caller's listener, which can
 * tell them apart by the view it receives. The listener reads the typed amount through getReason.
 * Clicks on the content container are swallowed, so only taps that reach the surrounding root view
 * close the popup.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.kit.util.DecimalInputUtils;
import app.kit.util.NumberUtils;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardInfo;

/***
 * 打赏
 *
 */
public class RewardPopup extends PopupWindow{
	/**
	 * Kept as a field so getReason can read the amount after the constructor has returned.
	 */
	private EditText rewardCount;
	public RewardPopup(final Context mContext,final DynamicRewardInfo model,final OnClickListener listener) {
		// 加载Layout
		View view = View.inflate(mContext, R.layout.pop_reward, null);
		rewardCount = (EditText) view.findViewById(R.id.et_reward_count);
		DecimalInputUtils.limitDecimals(rewardCount,2,10);
		 TextView  reward= (TextView) view.findViewById(R.id.tv_reward);
		LinearLayout ll_reward_people_count= (LinearLayout) view.findViewById(R.id.ll_reward_people_count);
		TextView tv_reward_people_count= (TextView) view.findViewById(R.id.tv_reward_people_count);
		// 拦截内容区域的点击，避免关闭弹窗
		view.findViewById(R.id.ll_reward).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		LinearLayout llRewardPeopleCount=view.findViewById(R.id.ll_reward_people);
		// The total is parsed with a fallback of 0, and a result of 0 hides the rewarders row
		// while any other value shows it.
		if(NumberUtils.parseInt(model.getTotalrewards(),0)==0){
			llRewardPeopleCount.setVisibility(View.GONE);
		}else{
			llRewardPeopleCount.setVisibility(View.VISIBLE);
		}
		// The label is the raw total followed by a localized suffix, and it is set even when the
		// row is hidden.
		tv_reward_people_count.setText(model.getTotalrewards()+mContext.getString(R.string.count_reward));
		tv_reward_people_count.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
		// Avatars are rebuilt only when the list has entries; with a null or empty list the
		// container keeps whatever its layout defines.
		if(model.getHeadImglist()!=null&&model.getHeadImglist().size()>0) {
			// Removes any views already in the container before one ImageView is added per entry.
			ll_reward_people_count.removeAllViews();
			for (int i = 0; i < model.getHeadImglist().size(); i++) {
				ImageView imageView = new ImageView(mContext);
				int width = DensityUtils.dip2px(mContext, 35);
				int margin = 0;
				if (i != 0) {
					// Every avatar after the first gets a -5 dp left margin so neighbours overlap;
					// e.g. three 35 dp avatars span 35 + 30 + 30 = 95 dp.
					margin = DensityUtils.dip2px(mContext, -5);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.leftMargin = margin;
				imageView.setLayoutParams(params);
				// loadCircle receives the default head drawable resource together with the entry's
				// head image and the target view.
				ImageLoader.loadCircle(mContext, R.drawable.default_head_circle, model.getHeadImglist().get(i).getHeadImg(), imageView);
				ll_reward_people_count.addView(imageView);
			}
		}
		// The listener stays responsible for any follow-up, including dismissing the popup.
		reward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	/**
	 * Returns the amount text with surrounding whitespace removed; no number parsing happens here,
	 * so an empty field yields an empty string.
	 */
	public String getReason() {
		return rewardCount.getText().toString().trim();
	}
	
	
}
