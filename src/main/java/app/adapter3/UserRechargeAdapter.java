/*
 * Shows recharge amount options, each as a money label whose container background marks whether
 * that option is selected. Holders cached in the view tag avoid repeated view lookups. The checked
 * flag is read from the item on every bind, so toggling an item and refreshing the list updates
 * the look.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserRechargeInfo;

import java.util.List;

public class UserRechargeAdapter extends ContextListAdapter<UserRechargeInfo> {


    public UserRechargeAdapter(Context context, List<UserRechargeInfo> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder;
        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = View.inflate(getContext(), R.layout.user_item_recharge, null);
            holder.moneyText = convertView.findViewById(R.id.tv_recharge_money);
            holder.container = convertView.findViewById(R.id.ll_user_fish_recharge);

            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        UserRechargeInfo info = getItems().get(position);
        holder.moneyText.setText(info.getMoney());
        // Both branches set a background, so a recycled row never keeps the selected look of the
        // item it showed before.
        if (info.isChecked()) {
            holder.container.setBackground(getContext().getDrawable(R.drawable.shape_bg_yellow_5));
        } else {
            holder.container.setBackground(getContext().getDrawable(R.drawable.shape_background_5));
        }
        return convertView;
    }

    private class RechargeViewHolder {

        TextView moneyText;
        LinearLayout container;
    }
}
