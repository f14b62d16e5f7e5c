/*
 * Binds task history rows showing title, a circular avatar, category, remaining sign-up count,
 * view time, order amount, nickname and signed-up count. Each row's views are found once and
 * cached in a holder in the view tag. Every bind then rebuilds two styled texts: one that colors
 * only the remaining count, and one that enlarges the integer part of the amount.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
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

public class TaskHistoryAdapter extends ContextListAdapter<TaskInfo> {
    /**
     * Takes a raw list, and its elements are read back as task items when rows are bound.
     */
    public TaskHistoryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_scan_history_item, null);
            holder = new TaskViewHolder();
            holder.titleText = findView(convertView, R.id.tv_history_title);
            holder.avatar = findView(convertView, R.id.iv_user_history_head);
            holder.styleText = findView(convertView, R.id.tv_history_style);
            holder.peopleNumText = findView(convertView, R.id.tv_history_num_people);
            holder.signNumText = findView(convertView, R.id.tv_history_num_sign);
            holder.moneyText = findView(convertView, R.id.tv_history_money);
            holder.userNameText = findView(convertView, R.id.tv_user_history_name);
            holder.scanNumText = findView(convertView, R.id.tv_user_history_scan_num);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        TaskInfo item = getItems().get(position);

        holder.titleText.setText(item.getTaskTitle());
        ImageLoader.loadCircle(
                getContext(),
                R.drawable.default_head_circle,
                item.getHeadImg(),
                holder.avatar
        );
        holder.styleText.setText(item.getTaskClassName());
        SpannableStringBuilder sBuilder = new SpannableStringBuilder();
        sBuilder.append("剩余报名人数 ");
        // start and end bracket only the appended count, so the color covers the number but not
        // the label around it; after the 7-character prefix, a count of "12" spans 7 to 9.
        int start = sBuilder.length();
        sBuilder.append(item.getSignUpNum());
        int end = sBuilder.length();
        sBuilder.append("人");
        // The suffix is appended before the span is set, so it stays uncolored even though the
        // span's end is inclusive.
        sBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.signNumText.setText(sBuilder);
        // The resource format string receives the add time as its single argument.
        holder.scanNumText.setText(String.format(
                getContext().getString(R.string.history_time_to_scan),
                item.getAddTime()));
        String orderAmount = item.getOrderAmount();
        SpannableStringBuilder builder = new SpannableStringBuilder(
                orderAmount);

        // enlarge the integer part of the amount
        String[] split = item.getOrderAmount().split("\\.");
        // An amount longer than one character has everything before its first dot enlarged, so
        // "25.50" enlarges "25" (0 to 2); a one-character amount such as "5" is enlarged whole.
        if (orderAmount.length() > 1) {
            // sp2px converts 19 sp to pixels, because AbsoluteSizeSpan takes its size in pixels.
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 19.0F)),

                    0,
                    split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 19.0F)),
                    0,
                    1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.moneyText.setText(builder);
        holder.titleText.setText(item.getTaskTitle());
        holder.userNameText.setText(item.getNickName());
        holder.peopleNumText.setText(String.format(getContext().getString(R.string.history_people_num), item.getAlreadySignUpNum()));
        return convertView;
    }

    private class TaskViewHolder{

        ImageView avatar;

        TextView titleText;
        TextView styleText;
        TextView signNumText;
        TextView peopleNumText;
        TextView moneyText;
        TextView userNameText;
        TextView scanNumText;
    }
}
