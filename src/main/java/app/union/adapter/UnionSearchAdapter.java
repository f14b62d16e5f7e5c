/*
 * Shows union search results, each with a rounded union image, union name, nickname and a state
 * button. The button's text, background, text color and padding show whether the user can apply,
 * is waiting for approval or has already joined. Each bind reattaches the button click with the
 * current position and restyles the button in each handled case, so recycled rows take on the look
 * of the row now shown.
 */
package app.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import java.util.List;

public class UnionSearchAdapter extends ContextListAdapter<UnionInfo> {

    private ItemViewListener listener;

    public UnionSearchAdapter(Context context, List<UnionInfo> list, ItemViewListener l) {
        super(context, list);
        this.listener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnionViewHolder holder;
        if (convertView == null) {
            holder = new UnionViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_union_search_result, null);
            holder.avatar = findView(convertView, R.id.iv_union_search_result);
            holder.unionName = findView(convertView, R.id.iv_union_search_name);
            holder.nickName = findView(convertView, R.id.iv_union_search_nick_name);
            holder.stateButton = findView(convertView, R.id.iv_union_search_state);

            convertView.setTag(holder);
        } else {
            holder = (UnionViewHolder) convertView.getTag();
        }

        UnionInfo item = getItems().get(position);
        ImageLoader.loadRounded(
                getContext(),
                R.drawable.default_img_round_1_1,
                item.getUnionHeadImg(),
                holder.avatar
        );
        holder.unionName.setText(item.getUnionName());
        holder.nickName.setText(item.getNickName());
        // The lambda captures the final position, so each bind replaces the handler with one for
        // the row now shown.
        holder.stateButton.setOnClickListener(v -> listener.onItemClick(position, v));

        String applyState = item.getApplyState();
        // Member type "0" is treated as not yet joined, and any other type shows the joined state.
        if ("0".equals(item.getMemberType())) {
            // Apply states "-1" and "2" both offer applying, and "0" shows the waiting state.
            if ("-1".equals(applyState) || "2".equals(applyState)) {
                //可加入
                holder.stateButton.setText(getContext().getString(R.string.union_apply_add));
                holder.stateButton.setBackground(getContext().getDrawable(R.drawable.shape_bg_gradient_90));
                holder.stateButton.setTextColor(getContext().getResources().getColor(R.color.white));
                // Padding is converted from dp to pixels, giving 10 dp on the sides and 7 dp at
                // top and bottom. The other branches set padding back to zero, because a recycled
                // button may still carry this padding.
                int dp10 = DensityUtils.dip2px(getContext(), 10.0F);
                int dp7 = DensityUtils.dip2px(getContext(), 7.0F);
                holder.stateButton.setPadding(dp10, dp7, dp10, dp7);
            } else if ("0".equals(applyState)) {
                //等待申请
                holder.stateButton.setText(getContext().getString(R.string.union_whiting_apply));
                holder.stateButton.setBackground(getContext().getDrawable(R.drawable.shape_bg_white_5));
                holder.stateButton.setTextColor(getContext().getResources().getColor(R.color.text_black));
                holder.stateButton.setPadding(0, 0, 0, 0);
            }
        } else {
            //已加入
            holder.stateButton.setText(getContext().getString(R.string.union_already_add));
            holder.stateButton.setBackground(getContext().getDrawable(R.drawable.shape_bg_white_5));
            holder.stateButton.setTextColor(getContext().getResources().getColor(R.color.text_black));
            holder.stateButton.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    private class UnionViewHolder {

        ImageView avatar;

        TextView unionName;
        TextView nickName;
        TextView stateButton;
    }
}
