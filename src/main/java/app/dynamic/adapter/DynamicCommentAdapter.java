/*
 * Fills each row of a comment list from a DynamicCommentInfo and reuses views through a holder
 * tag. Each bind sets a floor label counted from the end of the list. It shows the reward amount
 * only when the reward is not zero. It also nests a DynamicChildCommentAdapter for the comment's
 * second-level replies. Clicks on the content, praise and reward views, and the child adapter's
 * own events, go to one shared ItemViewListener keyed by the top-level position.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import app.kit.util.NumberUtils;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicCommentInfo;

import java.util.List;

public class DynamicCommentAdapter extends ContextListAdapter<DynamicCommentInfo> {
	/**
	 * Receives top-level clicks through CommentClickListener, which skips it when it is null. It
	 * is also handed to every child adapter.
	 */
	private ItemViewListener listener;

	public DynamicCommentAdapter(Context context, List<DynamicCommentInfo> list, ItemViewListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (view == null) {
			holder = new CommentViewHolder();
			view = View.inflate(getContext(), R.layout.item_dynamic_info_comment, null);
			holder.nameText = (TextView) view.findViewById(R.id.tv_comment_item_name);
			holder.floorText = (TextView) view.findViewById(R.id.tv_comment_item_floor);
			holder.contentText = (TextView) view.findViewById(R.id.tv_comment_item_content);
			holder.timeText = (TextView) view.findViewById(R.id.tv_comment_item_time);
			holder.praiseText = (TextView) view.findViewById(R.id.tv_comment_item_praise);
			holder.rewardImage = (ImageView) view.findViewById(R.id.iv_comment_item_reward);
			holder.moneyText = (TextView) view.findViewById(R.id.tv_comment_item_money);
			holder.moneyTitleText = (TextView) view.findViewById(R.id.tv_comment_item_money_title);
			holder.secondList = (HHAtMostListView) view.findViewById(R.id.lv_second_comment);
			holder.firstList = (LinearLayout) view.findViewById(R.id.ll_dynamic_first_list);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}
		DynamicCommentInfo commentInfo = getItems().get(position);
		// The last row gets the shape_bg_white_0_0_5_5 drawable and every other row a plain white
		// colour. Both branches run on every bind, so a recycled row never keeps the wrong
		// background.
		if (position == getItems().size() - 1) {

			holder.firstList.setBackground(getContext().getDrawable(R.drawable.shape_bg_white_0_0_5_5));
		} else {
			holder.firstList.setBackgroundColor(getContext().getResources().getColor(R.color.white));

		}
		// The floor counts down from the top. With 5 comments, position 0 shows "5楼" and position
		// 4 shows "1楼".
		holder.floorText.setText(getItems().size() - position + "楼");
		holder.nameText.setText(commentInfo.getNickName());
		holder.contentText.setText(commentInfo.getCommentContent());
		holder.timeText.setText(commentInfo.getAddTime());
		holder.praiseText.setText(commentInfo.getPraiseNum());
		// The reward text is parsed with 0.0 passed as the default, and the money views are hidden
		// when the result equals zero. For example, "0.00" hides them and "3.50" shows them.
		if (NumberUtils.parseDouble( commentInfo.getReceiveReward(),0.0)==0.00){
			holder.moneyText.setVisibility(View.GONE);
			holder.moneyTitleText.setVisibility(View.GONE);
		}else {
			holder.moneyText.setVisibility(View.VISIBLE);
			holder.moneyTitleText.setVisibility(View.VISIBLE);

		}

		// The text is set whether or not the money views are visible, so showing them later never
		// displays a stale amount.
		holder.moneyText.setText(getContext().getString(R.string.rmb_unit) + commentInfo.getReceiveReward());
		// Unlike the dynamic-list adapters, only an exact "0" shows no_praise here. Null or any
		// other value shows have_praise.
		if ("0".equals(commentInfo.getIsGiveFabulous())) {
			holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
		} else {
			holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
		}

		// Creates one listener per bind that captures this row's position and is shared by the
		// three clickable views.
		CommentClickListener commentClickListener = new CommentClickListener(position);
		holder.contentText.setOnClickListener(commentClickListener);
		holder.praiseText.setOnClickListener(commentClickListener);
		holder.rewardImage.setOnClickListener(commentClickListener);
		// Builds a new child adapter on every bind from getSecondComment(). It passes the parent
		// position so reply clicks can be traced back to this comment.
		DynamicChildCommentAdapter adapter = new DynamicChildCommentAdapter(getContext(), commentInfo.getSecondComment(), listener, position);

		holder.secondList.setAdapter(adapter);
		return view;
	}

	private class CommentViewHolder {
		TextView nameText;
		TextView floorText;
		TextView contentText;
		TextView timeText;
		TextView praiseText;
		TextView moneyText;
		TextView moneyTitleText;
		ImageView rewardImage;
		HHAtMostListView secondList;
		LinearLayout firstList;
	}

	/**
	 * Forwards a click to the outer listener together with the row position captured when the row
	 * was bound.
	 */
	private class CommentClickListener implements View.OnClickListener {
		int position;

		public CommentClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.onItemClick(position, v);
			}

		}
	}
}
