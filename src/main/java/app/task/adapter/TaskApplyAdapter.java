/*
 * Binds task application rows that show the task's class, label, title, sign-up counts, price and
 * the applicant's avatar and nickname. Each bind reuses the row's cached holder and builds styled
 * text with spans. One click listener per row, covering the accept, refuse, result, avatar and
 * nickname views, forwards the position and the tapped view to the ItemViewListener. Review state
 * "1" shows the refuse and pass buttons; any other state shows the result text.
 */
package app.task.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

public class TaskApplyAdapter extends ContextListAdapter<TaskInfo> {
	/**
	 * May be null; clicks are then dropped.
	 */
	private ItemViewListener listener;


	public TaskApplyAdapter(Context context, List<TaskInfo> list,ItemViewListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TaskApplyViewHolder holder = null;
		// Inflates and caches the child views only for new rows. Recycled rows take their holder
		// from the tag.
		if (view == null) {
			holder = new TaskApplyViewHolder();
			view = View.inflate(getContext(), R.layout.item_task_apply, null);

			holder.classNameText = (TextView) findView(view, R.id.tv_find_task_class_name);
			holder.labelText = (TextView) findView(view, R.id.tv_find_task_class_label);
			holder.titleText = (TextView) findView(view, R.id.tv_find_task_title);
			holder.numText = (TextView) findView(view, R.id.tv_find_task_num);
			holder.priceText = (TextView) findView(view, R.id.tv_find_task_price);
			holder.headImage = (ImageView) findView(view, R.id.iv_find_task);
			holder.nickNameText = (TextView) findView(view, R.id.tv_find_task_name);
			holder.refuseButton = (TextView) findView(view, R.id.tv_task_apply_refuse);
			holder.passButton = (TextView) findView(view, R.id.tv_task_apply_pass);
			holder.resultText = (TextView) findView(view, R.id.tv_task_apply_result);
			view.setTag(holder);
		} else {
			holder = (TaskApplyViewHolder) view.getTag();
		}
		TaskInfo taskInfo = getItems().get(position);
		holder.classNameText.setText(taskInfo.getTaskClassName());
		holder.labelText.setText(taskInfo.getKeyWordLabel());
		holder.titleText.setText(taskInfo.getTaskTitle());

		SpannableStringBuilder stybd = new SpannableStringBuilder();
		// Builds the line as the already-signed-up count, two spaces, then the sign-up count.
		stybd.append(String.format(getContext().getString(R.string.task_already_num), taskInfo.getAlreadySignUpNum())).append("  ");
		String signNum = String.format(getContext().getString(R.string.task_sign_num), taskInfo.getSignUpNum());
		SpannableString ssStr = new SpannableString(signNum);
		// Colours the characters from index 2 up to 2 plus the length of getSignUpNum. This
		// assumes the formatted task_sign_num text puts the number right after two leading
		// characters; for "12", indices 2 to 4 are coloured.
		ssStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 2,
				2+taskInfo.getSignUpNum().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stybd.append(ssStr);
		holder.numText.setText(stybd);

		// 价格样式
		String price = getContext().getString(R.string.money_symbol) + taskInfo.getOrderAmount();
		SpannableString priceStr = new SpannableString(price);
		// The first character, taken to be the one-character money symbol, is drawn at 11dp.
		priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String[] split = price.split("\\.");
		// Everything from the first '.' to the end is drawn at 15dp. For example, symbol plus
		// "25.50" gives split[0] of length 3, so ".50" is enlarged and "25" keeps the view's size.
		// With no '.', split[0] is the whole string and this span is empty.
		priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15.0F)), split[0].length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceText.setText(priceStr);


		ImageLoader.loadImage(getContext(), R.drawable.default_head_circle, taskInfo.getHeadImg(), holder.headImage);
		holder.nickNameText.setText(taskInfo.getNickName());
		// One listener is shared by five views. The receiver tells them apart through the View
		// passed to onItemClick.
		TaskApplyClickListener taskApplyClickListener = new TaskApplyClickListener(position);
		holder.refuseButton.setOnClickListener(taskApplyClickListener);
		holder.passButton.setOnClickListener(taskApplyClickListener);
		holder.resultText.setOnClickListener(taskApplyClickListener);
		holder.headImage.setOnClickListener(taskApplyClickListener);
		holder.nickNameText.setOnClickListener(taskApplyClickListener);
		// Visibility is set in both branches because recycled rows keep whatever state their
		// previous item left.
		if ("1".equals(taskInfo.getReviewState())){
			holder.refuseButton.setVisibility(View.VISIBLE);
			holder.passButton.setVisibility(View.VISIBLE);
			holder.resultText.setVisibility(View.GONE);
		}else {
			holder.refuseButton.setVisibility(View.GONE);
			holder.passButton.setVisibility(View.GONE);
			holder.resultText.setVisibility(View.VISIBLE);

		}
		return view;
	}


	/**
	 * Holds the child views found once per inflated row.
	 */
	private class TaskApplyViewHolder {
		TextView classNameText;
		TextView labelText;
		TextView titleText;
		TextView numText;
		TextView priceText;
		ImageView headImage;
		TextView nickNameText;
		TextView refuseButton;
		TextView passButton;
		TextView resultText;

	}
	/**
	 * Keeps the bind-time position so that every view of a row reports the same index.
	 */
	private class TaskApplyClickListener implements View.OnClickListener {
		int position;
		public TaskApplyClickListener(int position) {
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
