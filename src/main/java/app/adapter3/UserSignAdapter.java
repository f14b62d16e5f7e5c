/*
 * Lists sign-up entries, each with an avatar, nickname, time, status label and message button. The
 * status label is chosen from the single state string given at construction, so every row shows
 * the same status. A tap on the message button reports the row position and the tapped view to the
 * supplied listener, when one is present.
 */
package app.adapter3;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserSignInfo;

import java.util.List;

public class UserSignAdapter extends ContextListAdapter<UserSignInfo> {

    private ItemViewListener listener;
    /**
     * Status code shared by all rows. "1", "2" and "3" each map to their own label, and any other
     * value, null included, falls to the last label.
     */
    private String state;

    public UserSignAdapter(Context context, List<UserSignInfo> list, String state, ItemViewListener listener) {
        super(context, list);
        this.state = state;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignViewHolder holder;
        if (convertView == null) {
            holder = new SignViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_sign_up, null);
            holder.headImage = findView(convertView, R.id.iv_sign_head);
            holder.messageButton = findView(convertView, R.id.iv_sign_message);
            holder.nameText = findView(convertView, R.id.tv_sign_name);
            holder.stateText = findView(convertView, R.id.tv_sign_state);
            holder.timeText = findView(convertView, R.id.tv_sign_time);
            convertView.setTag(holder);
        } else {
            holder = (SignViewHolder) convertView.getTag();
        }

        final UserSignInfo item = getItems().get(position);
        ImageLoader.loadCircle(
                getContext(),
                R.drawable.default_head_circle,
                item.getHeadImg(),
                holder.headImage
        );
        // Runs on every bind, so it logs once per row drawn.
        Log.i("SignAdapter","getView=="+ state);
        if ("1".equals(state)){
            holder.stateText.setText(R.string.reword_waiting_exmain);
        }else if ("2".equals(state)){
            holder.stateText.setText(R.string.reword_have_sign_no_format);
        }else if ("3".equals(state)){
            holder.stateText.setText(R.string.reword_have_pass_no_format);
        }else {
            holder.stateText.setText(R.string.reword_have_no_pass_no_format);
        }

        holder.timeText.setText(item.getAddTime());
        holder.nameText.setText(item.getNickName());

        // A new click object carrying the current position is created on each bind, replacing the
        // one from the row's previous item, so taps report the index now shown.
        SignClickListener clickListener = new SignClickListener(position);
        holder.messageButton.setOnClickListener(clickListener);


        return convertView;
    }

    private class SignClickListener implements View.OnClickListener {

        private int position;

        public SignClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        }
    }

    private class SignViewHolder {

        ImageView headImage;

        TextView nameText;
        TextView stateText;
        TextView timeText;

        ImageView messageButton;

    }
}
