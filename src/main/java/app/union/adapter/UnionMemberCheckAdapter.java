/*
 * Renders UnionMemberApplyInfo applications grouped under month-day headers, with avatar and
 * nickname. Each row shows its date only when it differs from the previous item's date. It then
 * shows either refuse and accept buttons or a result label, based on the apply state. Both buttons
 * report the position and clicked view to the listener given at construction. Views are cached in
 * a holder tag.
 */
package app.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.DateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;

import app.adapter2.ContextListAdapter;

import java.util.List;

public class UnionMemberCheckAdapter extends ContextListAdapter<UnionMemberApplyInfo> {

    /**
     * May be null; each click checks it first.
     */
    private ItemViewListener clickListener;


    public UnionMemberCheckAdapter(Context context, List<UnionMemberApplyInfo> items,
                                   ItemViewListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionMemberCheckHolder holder;
        if (convertView == null) {
            holder = new UnionMemberCheckHolder();
            convertView = View.inflate(getContext(),
                    R.layout.union_item_member_check_list, null);
            holder.applyTime = (TextView) findView(convertView,
                    R.id.tv_union_check_time);
            holder.headImage = (ImageView) findView(convertView,
                    R.id.iv_union_check_head);
            holder.nickName = (TextView) findView(convertView,
                    R.id.tv_union_check_name);
            holder.refuseButton = (TextView) findView(convertView,
                    R.id.tv_union_check_refuse);
            holder.acceptButton = (TextView) findView(convertView,
                    R.id.tv_union_check_accept);
            holder.dealState = (TextView) findView(convertView,
                    R.id.tv_union_check_deal);
            convertView.setTag(holder);
        } else {
            holder = (UnionMemberCheckHolder) convertView.getTag();
        }
        UnionMemberApplyInfo info = getItems().get(position);
        // Reduces the full date-time to month and day, so rows compare by calendar day only.
        String applyTime = DateUtils.convert(info.getAddTime(),
                "yyyy-MM-dd HH:mm:ss", "MM月dd日");
        holder.applyTime.setText(applyTime);
        // If rows 0 and 1 fall on the same day and row 2 on another, the date shows on rows 0 and
        // 2. Grouping therefore holds only when same-day items are adjacent in the list.
        if (position == 0) {
            holder.applyTime.setVisibility(View.VISIBLE);
        } else {
            String oldTime = DateUtils.convert(getItems().get(position - 1).getAddTime(),
                    "yyyy-MM-dd HH:mm:ss", "MM月dd日");
            if (applyTime.equals(oldTime)) {
                holder.applyTime.setVisibility(View.GONE);
            } else {
                holder.applyTime.setVisibility(View.VISIBLE);
            }
        }
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle,
                info.getHeadImg(), holder.headImage);
        holder.nickName.setText(info.getNickName());
        String applyState = info.getApplyState();
        // "0" means undecided and shows both buttons; "1" shows the accepted label; any other
        // value, null included, shows the refused label.
        if ("0".equals(applyState)) {
            holder.dealState.setVisibility(View.GONE);
            holder.refuseButton.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.VISIBLE);
        } else {
            holder.refuseButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.dealState.setVisibility(View.VISIBLE);
            if ("1".equals(applyState)) {
                holder.dealState.setText(R.string.union_check_accept_yes);
            } else {
                holder.dealState.setText(R.string.union_check_refuse_yes);
            }
        }
        // Both buttons forward the same position, so the listener tells refuse from accept by the
        // View it receives.
        holder.refuseButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        });
        holder.acceptButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's date, avatar, nickname, two buttons and result label.
     */
    private class UnionMemberCheckHolder {
        TextView applyTime;
        ImageView headImage;
        TextView nickName;
        TextView refuseButton;
        TextView acceptButton;
        TextView dealState;
    }


}
