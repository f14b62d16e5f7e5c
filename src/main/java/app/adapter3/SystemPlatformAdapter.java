/*
 * Shows system platform messages as rows with a title, a time and a read-state icon, reusing
 * inflated rows through a ViewHolder kept in the view tag.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.SystemInfo;

import java.util.List;

/**
 * @description 系统平台消息Adapter
 */
public class SystemPlatformAdapter extends ContextListAdapter<SystemInfo> {

    /**
     * Elements must be SystemInfo. The list is raw, so a wrong element type fails only when
     * getView casts it at bind time.
     */
    public SystemPlatformAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.system_platform_item, null);
            holder = new ViewHolder();
            holder.titleView = findView(convertView, R.id.tv_system_platform_title);
            holder.timeView = findView(convertView, R.id.tv_system_platform_time);
            holder.imageView = findView(convertView, R.id.iv_system_platform_is_read_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemInfo systemInfo = getItems().get(position);
        holder.titleView.setText(systemInfo.getTitle());
        holder.timeView.setText(systemInfo.getAddTime());
        // Only the exact string "0" selects the unread icon. Any other state, including null,
        // shows the read icon. Both branches assign an icon, so a recycled row never keeps a stale
        // one.
        if ("0".equals(systemInfo.getState())) {
            holder.imageView.setImageDrawable(getContext().getDrawable(R.drawable.user_platform_un_read));
        } else {
            holder.imageView.setImageDrawable(getContext().getDrawable(R.drawable.user_platform_read));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleView, timeView;

        ImageView imageView;
    }
}
