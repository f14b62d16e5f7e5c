/*
 * List adapter for invited users, with one row per UserInfo showing a circular avatar, nickname
 * and registration time. The first bind of a row inflates the layout and caches its views in the
 * tag, and later binds reuse them. Rows get no click handling here.
 */
package app.project.lib.adapter.user;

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
 * 邀请的好友列表：头像、昵称、注册时间
 */
public class InvitationAdapter extends ContextListAdapter<UserInfo> {

    public InvitationAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitationViewHolder holder;
        // There is no view to recycle, so the row is inflated and its three views are looked up
        // once.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_invitation, null);
            holder = new InvitationViewHolder();
            holder.avatar = findView(convertView, R.id.iv_user_invitation_head);
            holder.nameText = findView(convertView, R.id.tv_user_invitation_name);
            holder.timeText = findView(convertView, R.id.tv_user_invitation_time);
            convertView.setTag(holder);
        } else {
            // The tag was set when this row was inflated, so the cast holds for rows created by
            // this adapter.
            holder = (InvitationViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItems().get(position);
        // default_head_circle is passed as the default drawable for the avatar load.
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), holder.avatar);
        holder.nameText.setText(userInfo.getNickName());
        // The registration time is shown exactly as the model returns it, with no formatting.
        holder.timeText.setText(userInfo.getRegistTime());
        return convertView;
    }

    private class InvitationViewHolder {
        ImageView avatar;

        TextView nameText;
        TextView timeText;
    }
}
