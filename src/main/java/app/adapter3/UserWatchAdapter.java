/*
 * Lists watchers with a circular avatar, nickname and time, binding each row from its item. A row
 * that arrives without a recycled view is inflated and its three views are found once and kept in
 * a holder in the tag. Recycled rows reuse that holder and only have their data reapplied.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWatchInfo;

import java.util.List;

public class UserWatchAdapter extends ContextListAdapter<UserWatchInfo> {

    private ItemViewListener listener;

    public UserWatchAdapter(Context context, List list) {
        super(context, list);
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WatchViewHolder holder;
        if (convertView == null) {
            holder = new WatchViewHolder();
            // The row is inflated from this layout, and its avatar, name and time views are looked
            // up once per new row.
            convertView = View.inflate(getContext(), R.layout.activity_user_watch, null);
            holder.avatar = findView(convertView, R.id.iv_user_watch_head);
            holder.nameText = findView(convertView, R.id.tv_user_watch_name);
            holder.timeText = findView(convertView, R.id.tv_user_watch_time);

            convertView.setTag(holder);
        } else {
            holder = (WatchViewHolder) convertView.getTag();
        }

        UserWatchInfo userWatchInfo = getItems().get(position);

        // The default circular head drawable is the placeholder while the avatar loads.
        ImageLoader.loadCircle(
                getContext(),
                R.drawable.default_head_circle,
                userWatchInfo.getHeadImg(),
                holder.avatar);
        holder.nameText.setText(userWatchInfo.getNickName());
        holder.timeText.setText(userWatchInfo.getAddTime());
        holder.nameText.setText(userWatchInfo.getNickName());

        return convertView;
    }

    private class WatchViewHolder {

        ImageView avatar;

        TextView nameText;
        TextView timeText;
    }
}
