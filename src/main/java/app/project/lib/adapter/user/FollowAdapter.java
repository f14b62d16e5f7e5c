/*
 * List adapter for follow or fan rows that shows an avatar, nickname, time and a follow-state
 * label. The type given at construction sets the label rule: with "1" every row reads as followed,
 * and otherwise each row's isFollow decides. Taps on the label go to the ItemViewListener with the
 * row position, and the adapter itself never changes follow state.
 */
package app.project.lib.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserFollowInfo;

import java.util.List;

/**
 * 关注或粉丝列表。type 为 "1" 是关注列表，都显示已关注；粉丝列表按 isFollow 显示关注按钮
 */
public class FollowAdapter extends ContextListAdapter<UserFollowInfo> {
    /**
     * May be null, in which case label taps do nothing.
     */
    private ItemViewListener listener;
    /**
     * Compared only against "1". Any other value, including null, falls back to each item's
     * isFollow.
     */
    private String type;

    public FollowAdapter(Context context, List<UserFollowInfo> list, ItemViewListener listener, String type) {
        super(context, list);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent. The holder is cached in the tag so recycled rows skip the
            // view lookups.
            convertView = View.inflate(getContext(), R.layout.item_user_fans, null);
            holder = new FollowViewHolder();
            holder.avatar = findView(convertView, R.id.iv_user_fans_head);
            holder.nameText = findView(convertView, R.id.tv_user_fans_name);
            holder.timeText = findView(convertView, R.id.tv_user_fans_time);
            holder.followText = findView(convertView, R.id.tv_user_fans_follow);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }
        UserFollowInfo info = getItems().get(position);
        // Loads a circular avatar, with the default head drawable passed as the placeholder
        // resource.
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.avatar);
        holder.nameText.setText(info.getNickName());
        holder.timeText.setText(info.getAddTime());
        // Both branches set the label, so a recycled row never keeps the previous item's text.
        if ("1".equals(type) || "1".equals(info.getIsFollow())) {
            holder.followText.setText(R.string.have_follow);
        } else {
            holder.followText.setText(R.string.follow);
        }
        // A fresh listener is set on every bind so the captured position matches the item now
        // shown in this row.
        holder.followText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    private class FollowViewHolder {
        ImageView avatar;

        TextView nameText;
        TextView timeText;
        TextView followText;
    }
}
