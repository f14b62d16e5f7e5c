/*
 * Renders each TaskInfo as a list row showing category name, keyword label, title, two sign-up
 * counts, a price, and the poster's avatar and nickname, plus a top/untop button. getView inflates
 * a row only when no recycled view is offered and keeps its looked-up views in a FindTaskHolder
 * stored as the row's tag. Every call then rebinds all fields from the item at that position. The
 * button is shown only for certain type values. Clicks on the button, avatar and nickname all go
 * to the ItemViewListener given at construction, with the row position and the clicked view.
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

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import app.adapter2.ContextListAdapter;

import java.util.List;

public class FindTaskAdapter extends ContextListAdapter<TaskInfo> {
    /**
     * Fixed at construction; only "1" and "2" make the top button visible, and any other value,
     * null included, hides it.
     */
    private String type;
    /**
     * May be null; it is checked at click time, so a null listener turns every click into a no-op.
     */
    private ItemViewListener clickListener;

    public FindTaskAdapter(String type, Context context, List<TaskInfo> items,
                           ItemViewListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindTaskHolder holder;
        // A recycled row gets its holder back from the tag, so setTag in this branch must stay
        // paired with getTag below.
        if (convertView == null) {
            holder = new FindTaskHolder();
            convertView = View.inflate(getContext(), R.layout.item_union_task, null);
            holder.className = (TextView) findView(convertView, R.id.tv_find_task_class_name);
            holder.classLabel = (TextView) findView(convertView, R.id.tv_find_task_class_label);
            holder.title = (TextView) findView(convertView, R.id.tv_find_task_title);
            holder.signUpNum = (TextView) findView(convertView, R.id.tv_find_task_num);
            holder.price = (TextView) findView(convertView, R.id.tv_find_task_price);
            holder.image = (ImageView) findView(convertView, R.id.iv_find_task);
            holder.nickName = (TextView) findView(convertView, R.id.tv_find_task_name);
            holder.topButton = (TextView) findView(convertView, R.id.tv_union_task_is_top);
            convertView.setTag(holder);
        } else {
            holder = (FindTaskHolder) convertView.getTag();
        }
        TaskInfo info = getItems().get(position);
        holder.className.setText(info.getTaskClassName());
        holder.classLabel.setText(info.getKeyWordLabel());
        holder.title.setText(info.getTaskTitle());
        // Joins the two formatted counts with two spaces; only the second part gets a color span.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.format(getContext().getString(R.string.task_already_num),
                info.getAlreadySignUpNum()));
        builder.append("  ");
        String string = String.format(getContext().getString(R.string.task_sign_num),
                info.getSignUpNum());
        SpannableString spanString = new SpannableString(string);
        // The color runs from index 2 for as many characters as getSignUpNum has, so it lines up
        // with the number only when the format puts it after exactly two characters; a value of
        // "30" colors indices 2 to 4.
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R
                        .color.main_base_color)), 2, 2 + info.getSignUpNum().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spanString);
        holder.signUpNum.setText(builder);
        String priceString = getContext().getString(R.string.money_symbol) + info.getOrderAmount();
        SpannableString priceSpan = new SpannableString(priceString);
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // array[0] is the text before the first '.', so the 15dp span runs from the decimal point
        // to the end: a one-character symbol plus "12.50" gives ".50" at indices 3 to 6, and "12"
        // keeps the default size. With no '.', the span starts and ends at the string's length.
        String[] array = priceString.split("\\.");
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15)),
                array[0].length(), priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(priceSpan);
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, info.getHeadImg(),
                holder.image);
        holder.nickName.setText(info.getNickName());
        // "0" shows the topping label; any other value, including null, shows the cancel label.
        if ("0".equals(info.getIsTop())) {
            holder.topButton.setText(R.string.topping);
        } else {
            holder.topButton.setText(R.string.cancel_topping);
        }
        if ("1".equals(type) || "2".equals(type)) {
            holder.topButton.setVisibility(View.VISIBLE);
        } else {
            holder.topButton.setVisibility(View.GONE);
        }
        // One listener per bind carries this row's position, and the three views share it, so the
        // receiver tells them apart by the View argument.
        ItemClickListener mClickListener = new ItemClickListener(position);
        holder.topButton.setOnClickListener(mClickListener);
        holder.image.setOnClickListener(mClickListener);
        holder.nickName.setOnClickListener(mClickListener);
        return convertView;
    }

    /**
     * Holds the position of the row it was bound to and forwards it, with the clicked view, to the
     * adapter's listener if one is set.
     */
    private class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        }
    }

    private class FindTaskHolder {

        TextView className;
        TextView classLabel;
        TextView title;
        TextView signUpNum;
        TextView price;
        ImageView image;
        TextView nickName;
        TextView topButton;
    }

}
