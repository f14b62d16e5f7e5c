/*
 * Lists reward entries showing the nickname, time, circular avatar and a line that joins a reward
 * label to a currency-prefixed amount. Views are cached once per row in a holder kept in the tag.
 * On each bind the reward line is rebuilt, so only the symbol and amount are colored.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardListInfo;

import java.util.List;

public class UserRewardAdapter extends ContextListAdapter<DynamicRewardListInfo> {

    /**
     * Takes a raw list, and its elements are read as reward list items when rows are bound.
     */
    public UserRewardAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_reward, null);
            holder = new RewardViewHolder();
            holder.nameText = findView(convertView, R.id.tv_reward_name);
            holder.timeText = findView(convertView, R.id.tv_reward_time);
            holder.fromText = findView(convertView, R.id.tv_reward_from);
            holder.avatar = findView(convertView, R.id.iv_user_reward_head);

            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }

        DynamicRewardListInfo dynamicRewardListInfo = getItems().get(position);
        holder.nameText.setText(dynamicRewardListInfo.getNickName());
        holder.timeText.setText(dynamicRewardListInfo.getAddTime());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.reward));
        // start is taken after the label, so the span covers only the symbol and amount; with a
        // 2-character label, a 1-character symbol and "8.00", it runs from 2 to 7.
        int start = builder.length();
        builder.append(getContext().getString(R.string.money_symbol))
                .append(dynamicRewardListInfo.getChangeAmount());
        int end = builder.length();
        // The span is set after all text is appended, so its range is final.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.fromText.setText(builder);

        // The default circular head drawable is the placeholder while the avatar loads.
        ImageLoader.loadCircle(
                getContext(),
                R.drawable.default_head_circle,
                dynamicRewardListInfo.getHeadImg(),
                holder.avatar);

        return convertView;
    }

    private class RewardViewHolder {
        ImageView avatar;

        TextView nameText;
        TextView timeText;
        TextView fromText;
    }
}
