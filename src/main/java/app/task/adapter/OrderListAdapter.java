/*
 * Renders each TaskInfo as an order row whose time line, state label and action buttons depend on
 * the task stage code. getView reuses the views cached in an OrderHolder tag and binds title,
 * avatar, nickname and a price built from getRewardAmount. It then takes one of five stage
 * branches that set the button bar's visibility and the button texts and tags. Both buttons
 * forward the row position and the clicked view to the ItemViewListener given at construction.
 */
package app.task.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import app.adapter2.ContextListAdapter;

import java.util.List;

public class OrderListAdapter extends ContextListAdapter<TaskInfo> {
    /**
     * May be null; each button click checks it before calling.
     */
    private ItemViewListener clickListener;

    public OrderListAdapter(Context context, List<TaskInfo> items,
                            ItemViewListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        // Inflation and view lookup happen only for a new row; recycled rows recover the same
        // holder from the tag.
        if (convertView == null) {
            holder = new OrderHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_order_list, null);
            holder.time = (TextView) findView(convertView, R.id.tv_order_time);
            holder.state = (TextView) findView(convertView, R.id.tv_order_state);
            holder.title = (TextView) findView(convertView, R.id.tv_order_title);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_order_head);
            holder.nickName = (TextView) findView(convertView, R.id.tv_order_name);
            holder.price = (TextView) findView(convertView, R.id.tv_order_price);
            holder.operBar = (LinearLayout) findView(convertView, R.id.ll_order_oper);
            holder.operOneButton = (TextView) findView(convertView, R.id.tv_order_oper_1);
            holder.operTwoButton = (TextView) findView(convertView, R.id.tv_order_oper_2);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        TaskInfo info = getItems().get(position);
        holder.title.setText(info.getTaskTitle());
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle,
                info.getHeadImg(), holder.headImage);
        holder.nickName.setText(info.getNickName());
        String priceString = getContext().getString(R.string.money_symbol)
                + info.getRewardAmount();
        SpannableString priceSpan = new SpannableString(priceString);
        // The first character, the currency symbol, is drawn at 11dp converted to pixels.
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 15dp span starts at the first '.', so for a one-character symbol plus "8.00" it
        // covers ".00" at indices 2 to 5, and "8" keeps the default size.
        String[] array = priceString.split("\\.");
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15)),
                array[0].length(), priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(priceSpan);
        String stageState = info.getTaskStageState();
        // Stages "1", "5" and "6" show the deadline from getEndTime; every other stage, null
        // included, shows the submit time.
        if ("1".equals(stageState) || "5".equals(stageState) || "6".equals(stageState)) {
            holder.time.setText(String.format(getContext().getString(R.string.order_deadline_time_format),
                    info.getEndTime()));
        } else {
            holder.time.setText(String.format(getContext().getString(R.string
                    .order_submit_time_format), info.getSubmitTime()));
        }
        // Every branch below sets both buttons' tags and resets unused ones to "", so a recycled
        // row never carries an earlier item's action string.
        if ("1".equals(stageState)) {
            //已经报名
            holder.operBar.setVisibility(View.VISIBLE);
            holder.operOneButton.setVisibility(View.VISIBLE);
            holder.operTwoButton.setVisibility(View.GONE);
            // Only the first button is visible here; the second gets text but stays hidden.
            holder.operOneButton.setTag("cancel");
            holder.operTwoButton.setTag("");
            holder.operOneButton.setText(R.string.order_cancel_sign_up);
            holder.operTwoButton.setText(R.string.order_submit);
            holder.state.setText(R.string.order_state_no_submit);
        } else if ("4".equals(stageState)) {
            //审核未通过
            holder.operBar.setVisibility(View.VISIBLE);
            holder.operOneButton.setVisibility(View.VISIBLE);
            holder.operTwoButton.setVisibility(View.VISIBLE);
            // Both actions are offered, tagged "msg" and "resubmit".
            holder.operOneButton.setTag("msg");
            holder.operTwoButton.setTag("resubmit");
            holder.operOneButton.setText(R.string.leaving_message);
            holder.operTwoButton.setText(R.string.order_resubmit);
            holder.state.setText(R.string.order_state_refuse_yes);
        } else if ("5".equals(stageState)) {
            //已经过期
            holder.operBar.setVisibility(View.VISIBLE);
            holder.operOneButton.setVisibility(View.VISIBLE);
            holder.operTwoButton.setVisibility(View.VISIBLE);
            // Tagged "delete" and "resign", so the listener can tell a record removal from a new
            // sign-up.
            holder.operOneButton.setTag("delete");
            holder.operTwoButton.setTag("resign");
            holder.operOneButton.setText(R.string.order_delete_record);
            holder.operTwoButton.setText(R.string.order_resign);
            holder.state.setText(R.string.order_state_no_submit_over_time);
        } else if ("6".equals(stageState)) {
            //已经取消
            holder.operBar.setVisibility(View.VISIBLE);
            holder.operOneButton.setVisibility(View.VISIBLE);
            holder.operTwoButton.setVisibility(View.GONE);
            // Only the delete action remains; the second button is hidden.
            holder.operOneButton.setTag("delete");
            holder.operTwoButton.setTag("");
            holder.operOneButton.setText(R.string.order_delete_record);
            holder.state.setText(R.string.order_state_cancel_yes);
        } else {
            //隐藏操作栏
            holder.operBar.setVisibility(View.GONE);
            holder.operOneButton.setTag("");
            holder.operTwoButton.setTag("");
            if ("2".equals(stageState)) {
                //已提交，待审核
                holder.state.setText(R.string.order_state_check_ing);
            } else if ("3".equals(stageState)) {
                //已经通过
                holder.state.setText(R.string.order_state_passed);
            }
        }
        // The clicked view carries the tag set above, so a listener can read it to tell which
        // action was pressed; position is final so the lambda can capture it.
        holder.operOneButton.setOnClickListener((View v) -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        });
        // Uses the same forwarding as the first button; only the view passed along differs.
        holder.operTwoButton.setOnClickListener((View v) -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's looked-up views, including the action bar and its two buttons.
     */
    private class OrderHolder {
        TextView time;
        TextView state;
        TextView title;
        ImageView headImage;
        TextView nickName;
        TextView price;

        LinearLayout operBar;
        TextView operOneButton;
        TextView operTwoButton;
    }
}
