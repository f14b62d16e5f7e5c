/*
 * Renders each UnionMemberInfo as a row with a circular avatar, nickname and an optional role
 * label. Rows are recycled through a UnionMemberHolder kept as the view's tag, and no clicks are
 * handled.
 */
package app.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;

import app.adapter2.ContextListAdapter;

import java.util.List;

public class UnionMemberAdapter extends ContextListAdapter<UnionMemberInfo> {
    public UnionMemberAdapter(Context context,
                              List<UnionMemberInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionMemberHolder holder;
        // New rows are inflated and their three views looked up once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new UnionMemberHolder();
            convertView = View.inflate(getContext(), R.layout.union_item_member_list, null);
            holder.headImage = (ImageView) findView(convertView,
                    R.id.iv_union_member_head);
            holder.nickName = (TextView) findView(convertView,
                    R.id.tv_union_member_name);
            holder.roleLabel = (TextView) findView(convertView,
                    R.id.tv_union_member_role);
            convertView.setTag(holder);
        } else {
            holder = (UnionMemberHolder) convertView.getTag();
        }
        UnionMemberInfo info = getItems().get(position);
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle,
                info.getHeadImg(), holder.headImage);
        holder.nickName.setText(info.getNickName());
        String memberType = info.getMemberType();
        // memberType "1" shows the owner label and "2" the manager label; any other value, null
        // included, hides it. Each branch sets visibility, so a recycled row never shows the
        // previous member's label.
        if ("1".equals(memberType)) {
            holder.roleLabel.setVisibility(View.VISIBLE);
            holder.roleLabel.setText(R.string.union_owner);
        } else if ("2".equals(memberType)) {
            holder.roleLabel.setVisibility(View.VISIBLE);
            holder.roleLabel.setText(R.string.union_manager);
        } else {
            holder.roleLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's avatar, nickname and role views.
     */
    private class UnionMemberHolder {
        ImageView headImage;
        TextView nickName;
        TextView roleLabel;
    }
}
