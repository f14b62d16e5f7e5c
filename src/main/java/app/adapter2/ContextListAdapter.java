/*
 * Feeds a caller-supplied List into an Android list adapter whose getView is left to subclasses.
 * Count, item lookup and position ids all read that one list, so changes to it show after
 * notifyDataSetChanged.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ContextListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;

    public  ContextListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list has no items; otherwise position must lie in 0..getCount()-1.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T> T findView(View context, int viewId) {
        return (T) context.findViewById(viewId);
    }

}
