/*
 * Binds the user's published tasks to rows showing title, category, sign-up counts, price and
 * time. From the review and task states it then picks a status text and up to four operation
 * buttons. Each visible button carries its operation code as its tag and forwards clicks to the
 * listener with the row position, so a handler can read the code from the clicked view. Each bind
 * rewrites the visibility, tag, label and click handler of all four buttons, so a recycled row
 * keeps nothing from its previous task.
 */
package app.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

/**
 * 任务管理列表。每行最多四个操作按钮，按钮的 tag 是操作码，点击交给 listener 处理：
 * 10 取消任务 11 未通过原因 12 暂停 13 开启 14 重新编辑 15 编辑 16 报名管理 19 支付 20 取消
 */
public class RewordAdapter extends ContextListAdapter<TaskInfo> {
    /**
     * May be null, in which case button clicks do nothing.
     */
    private ItemViewListener listener;

    public RewordAdapter(Context context, List<TaskInfo> list, ItemViewListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewordViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_reword_task, null);
            holder = new RewordViewHolder();
            holder.titleText = findView(convertView, R.id.tv_reword_task_title);
            holder.stateText = findView(convertView, R.id.tv_reword_task_state);
            holder.classText = findView(convertView, R.id.tv_reword_task_class);
            holder.numText = findView(convertView, R.id.tv_reword_task_num);
            holder.priceText = findView(convertView, R.id.tv_reword_task_price);
            holder.timeText = findView(convertView, R.id.tv_reword_task_time);
            holder.operLayout = findView(convertView, R.id.ll_reword_task_oper);
            holder.operButtons = new LinearLayout[]{
                    findView(convertView, R.id.ll_reword_task_sate1),
                    findView(convertView, R.id.ll_reword_task_sate2),
                    findView(convertView, R.id.ll_reword_task_sate3),
                    findView(convertView, R.id.ll_reword_task_sate4)};
            convertView.setTag(holder);
        } else {
            holder = (RewordViewHolder) convertView.getTag();
        }
        TaskInfo info = getItems().get(position);
        holder.titleText.setText(info.getTaskTitle());
        holder.classText.setText(info.getTaskClassName());
        // The already-signed-up count and the total sign-up count come from two format strings,
        // joined by two spaces.
        holder.numText.setText(String.format(getContext().getString(R.string.task_already_num), info.getAlreadySignUpNum())
                + "  " + String.format(getContext().getString(R.string.task_sign_num), info.getSignUpNum()));
        // The money symbol resource is prepended to the raw order amount, with no formatting
        // applied.
        holder.priceText.setText(getContext().getString(R.string.money_symbol) + info.getOrderAmount());
        holder.timeText.setText(info.getAddTime());

        // 状态文字与可用操作
        int[] actions;
        // The review state is checked first. Values "0", "1" and "3" each decide the row on their
        // own, and only other review values fall through to the task state. The order inside
        // actions is the button order: review "0" puts code 20 on the first button and 19 on the
        // second, and hides the other two.
        if ("0".equals(info.getReviewState())) {
            holder.stateText.setText(R.string.reword_waiting_pay);
            actions = new int[]{20, 19};
        } else if ("1".equals(info.getReviewState())) {
            holder.stateText.setText(R.string.reword_waiting_exmain);
            // An empty action list makes the whole operation bar hidden below.
            actions = new int[]{};
        } else if ("3".equals(info.getReviewState())) {
            holder.stateText.setText(R.string.union_check_refuse_yes);
            actions = new int[]{11, 14};
        } else if ("0".equals(info.getTaskState())) {
            holder.stateText.setText(R.string.reword_show_ing);
            actions = new int[]{10, 12, 15, 16};
        } else if ("1".equals(info.getTaskState())) {
            holder.stateText.setText(R.string.reword_have_stop_text);
            actions = new int[]{10, 13, 15, 16};
        } else {
            // Task state "2" or "3", or any other value including null, changes only the status
            // text. All of them offer just the sign-up management action 16.
            if ("2".equals(info.getTaskState())) {
                holder.stateText.setText(R.string.task_state_cancel_yes);
            } else if ("3".equals(info.getTaskState())) {
                holder.stateText.setText(R.string.task_state_refund_yes);
            } else {
                holder.stateText.setText(R.string.task_state_end_yes);
            }
            actions = new int[]{16};
        }
        // The operation container is hidden only when no action applies.
        holder.operLayout.setVisibility(actions.length == 0 ? View.GONE : View.VISIBLE);
        // Buttons at index actions.length and above are hidden. Because a recycled row may have
        // shown more buttons before, every button is visited on each bind.
        for (int i = 0; i < holder.operButtons.length; i++) {
            LinearLayout button = holder.operButtons[i];
            if (i < actions.length) {
                button.setVisibility(View.VISIBLE);
                // The tag is the boxed operation code, so handlers must read it as an Integer.
                button.setTag(actions[i]);
                ((TextView) button.getChildAt(0)).setText(getActionText(actions[i]));
                // A new lambda is set on each bind and captures this bind's position. A recycled
                // button therefore reports its current row, not the one it was first bound to.
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Maps an operation code to its label resource. Codes 10 and 20 share the cancel label, and
     * any unlisted code, 19 included, falls to the pay label.
     */
    private int getActionText(int action) {
        switch (action) {
            case 10:
            case 20:
                return R.string.reword_oper_cancel;
            case 11:
                return R.string.no_pass_reason;
            case 12:
                return R.string.reword_oper_stop;
            case 13:
                return R.string.reword_oper_open;
            case 14:
                return R.string.reword_oper_edit_again;
            case 15:
                return R.string.reword_oper_edit;
            case 16:
                return R.string.reword_oper_sign_up;
            default:
                return R.string.reword_oper_pay;
        }
    }

    /**
     * Caches the text views, the operation container and the four buttons, in on-screen order.
     */
    private class RewordViewHolder {
        TextView titleText;
        TextView stateText;
        TextView classText;
        TextView numText;
        TextView priceText;
        TextView timeText;
        LinearLayout operLayout;
        LinearLayout[] operButtons;
    }
}
