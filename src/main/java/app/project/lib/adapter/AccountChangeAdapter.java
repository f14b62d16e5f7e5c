/*
 * List adapter for account change records, where each row shows a title, a time and a signed
 * amount. A row is inflated once and its views are cached in a holder stored in the view tag, so
 * recycled rows only rebind text.
 */
package app.project.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.AccountChangeRecord;

import java.util.List;

/**
 * 收益明细：标题、时间、收支金额
 */
public class AccountChangeAdapter extends ContextListAdapter<AccountChangeRecord> {

    public AccountChangeAdapter(Context context, List<AccountChangeRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // three TextViews are looked up once.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_account_change, null);
            holder = new AccountViewHolder();
            holder.titleText = findView(convertView, R.id.tv_account_change_title);
            holder.timeText = findView(convertView, R.id.tv_account_change_time);
            holder.amountText = findView(convertView, R.id.tv_account_change_amount);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was stored when it was first inflated.
            holder = (AccountViewHolder) convertView.getTag();
        }
        AccountChangeRecord info = getItems().get(position);
        holder.titleText.setText(info.getChangeTitle());
        holder.timeText.setText(info.getAddTime());
        // isIncome 为 "1" 是收入
        holder.amountText.setText(("1".equals(info.getIsIncome()) ? "+" : "-") + info.getChangeAmount());
        return convertView;
    }

    private class AccountViewHolder {
        TextView titleText;
        TextView timeText;
        TextView amountText;
    }
}
