/*
 * Renders a message thread in which each row puts the message on the right when its sender is the
 * session user, or on the left otherwise. A row shows its add time only when it is the first row
 * or when isOverFiveMinutesApart finds a large enough gap to the previous row; parseDate turns the
 * time strings into dates for that check. Rows are recycled through a view holder kept as the
 * view's tag. Taps on either avatar pass the row position to the ItemViewListener given to the
 * constructor.
 */
package app.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.LogUtils;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.LeavingMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LeavingMessageAdapter extends ContextListAdapter<LeavingMessageInfo> {
	/**
	 * May be null; avatar taps are then ignored.
	 */
	private ItemViewListener listener;
	private class LeavingMessageClickListener implements View.OnClickListener {
		int position;

		private LeavingMessageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Checked at click time, so the listener field is read when the tap happens, not when
			// the row is bound.
			if (null!=listener){
				listener.onItemClick(position,v);
			}
		}
	}
	//两时间是否相差5分钟
	public static Boolean isOverFiveMinutesApart(String timestamp1,String timestamp2){
		// Both strings must match the pattern, because parseDate returns null when parsing fails.
		// The difference Ts2 - Ts1 is split into whole days, leftover hours and leftover minutes,
		// and the method returns true as soon as one of them passes its threshold.
		Long Ts1 = parseDate(timestamp1,"yyyy-MM-dd HH:mm:ss").getTime();
		Long Ts2 = parseDate(timestamp2,"yyyy-MM-dd HH:mm:ss").getTime();
		// Any whole day in the gap is enough. 86,400,000 ms per day still fits in an int.
		if(((Ts2 - Ts1) / (1000 * 60 * 60 * 24)) > 0){
			return true;
		}else if(((Ts2 - Ts1) % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)) > 0){
			return true;
		}else if((((Ts2 - Ts1) % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60)) > 5){
			return true;
		}
		return false;
	}
	public LeavingMessageAdapter(Context context, List<LeavingMessageInfo> list,ItemViewListener listener) {
		super(context, list);
		this.listener = listener;
	}

	/**
	 * Builds a new SimpleDateFormat on each call. A parse failure is logged with the tag "dev" and
	 * gives null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String date, String pattern) {
		final SimpleDateFormat sdf = new SimpleDateFormat( pattern);
		Date dateTemp = null;
		try {
			dateTemp = sdf.parse(date);
		} catch (Exception e) {
			LogUtils.logWithException("dev", "convertToDate", e);
		}
		return dateTemp;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LeavingMessageViewHolder viewHolder = null;
		// A null view means a new row to inflate. Otherwise the holder stored by setTag is reused,
		// so every field set below must be reset on each bind.
		if (view == null) {
			viewHolder= new LeavingMessageViewHolder();
			view = View.inflate(getContext(), R.layout.item_leaving_message, null);
			viewHolder.timeText = (TextView) findView(view, R.id.tv_leaving_message_time);
			viewHolder.leftHeadImage = (ImageView) findView(view, R.id.iv_leaving_message_left_head);
			viewHolder.rightHeadImage = (ImageView) findView(view, R.id.iv_leaving_message_right_head);
			viewHolder.leftContentText = (TextView) findView(view, R.id.tv_leaving_message_left_content);
			viewHolder.rightContentText = (TextView) findView(view, R.id.tv_leaving_message_right_content);
			viewHolder.leftLayout = (LinearLayout) findView(view, R.id.ll_leaving_message_left);
			viewHolder.rightLayout = (LinearLayout) findView(view, R.id.ll_leaving_message_right);
			view.setTag(viewHolder);
		}else {
			viewHolder = (LeavingMessageViewHolder) view.getTag();
		}
		LeavingMessageInfo info = getItems().get(position);
		// Only later rows are compared with the row before them. The first row always shows its
		// time.
		if (position>=1){
			LeavingMessageInfo fore = getItems().get(position - 1);

			if (isOverFiveMinutesApart(fore.getAddTime(),info.getAddTime())){
				viewHolder.timeText.setText(info.getAddTime());
				viewHolder.timeText.setVisibility(View.VISIBLE);
			}else {
				viewHolder.timeText.setVisibility(View.GONE);

			}
		}else {
			viewHolder.timeText.setText(info.getAddTime());
			viewHolder.timeText.setVisibility(View.VISIBLE);
		}
		// Avatars are loaded once here and then loaded again inside the sender branch below, so
		// the branch's assignment is what the row ends with.
		ImageLoader.loadImage(getContext(), R.drawable.default_head_circle,
			info.getPHeadImg(), viewHolder.leftHeadImage);
		ImageLoader.loadImage(getContext(), R.drawable.default_head_circle,
				info.getHeadImg(), viewHolder.rightHeadImage);
		// Both bubbles get the text because the sender check only decides which layout is visible.
		viewHolder.leftContentText.setText(info.getMessageContent());
		viewHolder.rightContentText.setText(info.getMessageContent());
		// 自己的消息在右侧，别人的消息在左侧
		if (info.getUserID().equals(UserSession.getUserId(getContext()))) {
			// The session user's own message: the right layout is shown and the right avatar gets
			// HeadImg. getUserID must not be null, since equals is called on it.
			viewHolder.leftLayout.setVisibility(View.GONE);
			viewHolder.rightLayout.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(getContext(), R.drawable.default_head_circle,
					info.getPHeadImg(), viewHolder.leftHeadImage);
			ImageLoader.loadImage(getContext(), R.drawable.default_head_circle,
					info.getHeadImg(), viewHolder.rightHeadImage);

		}else {
			// Another user's message: the left layout is shown and the two avatar sources are
			// swapped, so HeadImg goes to the left image.
			viewHolder.leftLayout.setVisibility(View.VISIBLE);
			viewHolder.rightLayout.setVisibility(View.GONE);
			ImageLoader.loadImage(getContext(), R.drawable.default_head_circle,
					info.getHeadImg(), viewHolder.leftHeadImage);
			ImageLoader.loadImage(getContext(), R.drawable.default_head_circle,
					info.getPHeadImg(), viewHolder.rightHeadImage);

		}

		// A new listener is made on each bind, so a recycled row reports its current position
		// rather than the one it was inflated for.
		LeavingMessageClickListener leavingMessageClickListener = new LeavingMessageClickListener(
			position);
		viewHolder.leftHeadImage.setOnClickListener(leavingMessageClickListener);
		viewHolder.rightHeadImage.setOnClickListener(leavingMessageClickListener);


		return view;
	}
	/**
	 * Caches the row's child views so findView runs only once per inflated row.
	 */
	class LeavingMessageViewHolder{
		private TextView timeText;
		private ImageView leftHeadImage;
		private ImageView rightHeadImage;
		private TextView leftContentText;
		private TextView rightContentText;
		private LinearLayout leftLayout;
		private LinearLayout rightLayout;
	}
}
