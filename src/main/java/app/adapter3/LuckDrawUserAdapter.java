/*
 * Binds lottery participants to rows inflated from item_luck_draw_user, showing a round avatar,
 * nickname and time. Recycled rows are reused through a holder kept in the view's tag.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

/**
 * 抽奖页的参与动态：头像、昵称、时间
 */
public class LuckDrawUserAdapter extends ContextListAdapter<UserInfo> {

    public LuckDrawUserAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LuckDrawViewHolder holder;
        // Inflation and view lookup happen only for a new row. Recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_luck_draw_user, null);
            holder = new LuckDrawViewHolder();
            holder.avatar = findView(convertView, R.id.iv_luck_draw_user_head);
            holder.nameText = findView(convertView, R.id.tv_luck_draw_user_name);
            holder.timeText = findView(convertView, R.id.tv_luck_draw_user_time);
            convertView.setTag(holder);
        } else {
            holder = (LuckDrawViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItems().get(position);
        // The head image address, the default_head_circle drawable and the cached avatar view are
        // all passed to ImageLoader.loadCircle on every bind.
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), holder.avatar);
        holder.nameText.setText(userInfo.getNickName());
        holder.timeText.setText(userInfo.getAddTime());
        return convertView;
    }

    /**
     * Holds the avatar and the two text views of one row.
     */
    private class LuckDrawViewHolder {
        ImageView avatar;

        TextView nameText;
        TextView timeText;
    }
}
