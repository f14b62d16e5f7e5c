/*
 * List adapter for help entries, each a title and content, where the content shows only when the
 * item's checked flag is set. Tapping the title reports the position to the listener. The adapter
 * only reads the flag, so toggling checked and refreshing the list are left to that listener.
 */
package app.project.lib.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UseHelperInfo;

import java.util.List;

/**
 * 使用帮助列表。点击标题交给 listener 切换 checked，checked 的项展开内容
 */
public class HelperAdapter extends ContextListAdapter<UseHelperInfo> {
    /**
     * May be null, in which case title taps do nothing.
     */
    private ItemViewListener listener;

    public HelperAdapter(Context context, List<UseHelperInfo> list, ItemViewListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HelperViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_custom_service, null);
            holder = new HelperViewHolder();
            holder.titleText = findView(convertView, R.id.tv_custom_service_title);
            holder.contentText = findView(convertView, R.id.tv_custom_service_content);
            convertView.setTag(holder);
        } else {
            holder = (HelperViewHolder) convertView.getTag();
        }
        UseHelperInfo info = getItems().get(position);
        holder.titleText.setText(info.getHelperTitle());
        holder.contentText.setText(info.getHelperContent());
        // Visibility is set on every bind, so an expanded recycled row collapses when its new item
        // is unchecked. GONE also frees the content's space in the row.
        holder.contentText.setVisibility(info.isChecked() ? View.VISIBLE : View.GONE);
        // Rebound each time so a click reports the position of the item now in this row.
        holder.titleText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    private class HelperViewHolder {
        TextView titleText;
        TextView contentText;
    }
}
