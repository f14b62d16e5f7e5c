/*
 * Binds task summary rows showing the task's class, keyword label, title, sign-up counts, price,
 * and the publisher's avatar and nickname. Rows are recycled through a holder kept in the view's
 * tag. The count and price lines are built from spans so that parts of them get a highlight colour
 * or their own size. Unlike the application list, rows here attach no click listeners.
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
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

public class TaskInfoAdapter extends ContextListAdapter<TaskInfo> {


    public TaskInfoAdapter(Context context, List<TaskInfo> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TaskInfoViewHolder holder = null;
        // A new row is inflated and its views cached; a recycled row takes its holder from the
        // tag.
        if (view == null) {
            holder = new TaskInfoViewHolder();
            view = View.inflate(getContext(), R.layout.item_index_find_task, null);

            holder.classNameText = (TextView) findView(view, R.id.tv_find_task_class_name);
            holder.labelText = (TextView) findView(view, R.id.tv_find_task_class_label);
            holder.titleText = (TextView) findView(view, R.id.tv_find_task_title);
            holder.numText = (TextView) findView(view, R.id.tv_find_task_num);
            holder.priceText = (TextView) findView(view, R.id.tv_find_task_price);
            holder.headImage = (ImageView) findView(view, R.id.iv_find_task);
            holder.nickNameText = (TextView) findView(view, R.id.tv_find_task_name);
            view.setTag(holder);
        } else {
            holder = (TaskInfoViewHolder) view.getTag();
        }
        TaskInfo taskInfo = getItems().get(position);


        holder.classNameText.setText(taskInfo.getTaskClassName());
        holder.labelText.setText(taskInfo.getKeyWordLabel());
        holder.titleText.setText(taskInfo.getTaskTitle());

        SpannableStringBuilder stybd = new SpannableStringBuilder();
        // The already-signed-up count comes first, followed by two spaces as a separator.
        stybd.append(String.format(getContext().getString(R.string.task_already_num), taskInfo.getAlreadySignUpNum())).append("  ");
        String signNum = String.format(getContext().getString(R.string.task_sign_num), taskInfo.getSignUpNum());
        SpannableString ssStr = new SpannableString(signNum);
        // Colours from index 2 for as many characters as getSignUpNum has. This relies on the
        // formatted task_sign_num text having exactly two characters before the number.
        ssStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 2,
                2+taskInfo.getSignUpNum().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stybd.append(ssStr);
        holder.numText.setText(stybd);

        // 价格样式
        String price = getContext().getString(R.string.money_symbol) + taskInfo.getOrderAmount();
        SpannableString priceStr = new SpannableString(price);
        // The leading character, taken to be the one-character money symbol, is drawn at 11dp.
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] split = price.split("\\.");
        // From the first '.' to the end the text is 15dp. For example, symbol plus "8.00" gives
        // split[0] of length 2, so ".00" is enlarged. Without a '.', the span starts and ends at
        // the string length and styles nothing.
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15.0F)), split[0].length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(priceStr);


        // default_head_circle is passed along with HeadImg to ImageLoader for the avatar image.
        ImageLoader.loadImage(getContext(), R.drawable.default_head_circle, taskInfo.getHeadImg(), holder.headImage);
        holder.nickNameText.setText(taskInfo.getNickName());
        return view;
    }


    private class TaskInfoViewHolder {
        TextView classNameText;
        TextView labelText;
        TextView titleText;
        TextView numText;
        TextView priceText;
        ImageView headImage;
        TextView nickNameText;
    }


}
