/*
 * Feeds a RecyclerView of featured tasks from a list held by reference. onCreateViewHolder
 * inflates a row and finds its views once in the holder. onBindViewHolder fills the title with a
 * coloured, rounded-background keyword label in front of it, the reward price with size spans, the
 * avatar and the sign-up counts. It also sets a tap handler that opens TaskInfoActivity with the
 * task's ID and stage flag. getItemCount reports the list's size, so the list must not be null.
 */
package app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.view.RoundedBackgroundSpan;

import java.util.List;

public class TopTaskAdapter extends RecyclerView.Adapter<TopTaskAdapter.TopTaskViewHolder> {
    private Context context;
    private List<TaskInfo> taskList;

    public TopTaskAdapter(Context context, List<TaskInfo> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public TopTaskViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params are not taken from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_index_find_top_task, null);
        TopTaskViewHolder holder = new TopTaskViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TopTaskViewHolder holder, final int position) {
        // The lambda keeps the bind-time position and reads taskID and isStage from taskList when
        // tapped. Both are passed as intent extras.
        holder.topLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, TaskInfoActivity.class);
            intent.putExtra("taskID",taskList.get(position).getTaskID());
            intent.putExtra("isStage",taskList.get(position).getIsStage());
            context.startActivity(intent);
        });
        TaskInfo taskInfo = taskList.get(position);
        SpannableStringBuilder stl = new SpannableStringBuilder();

        String keywordLabel = taskInfo.getKeyWordLabel();
        SpannableString ssKeywordLabel = new SpannableString(keywordLabel);
        // The whole keyword label is coloured, and it is the only styled part, since the title is
        // appended as plain text.
        ssKeywordLabel.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_base_color)), 0,
                keywordLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A second span over the same range draws the label on a rounded background using the two
        // given colours.
        ssKeywordLabel.setSpan(new RoundedBackgroundSpan(Color.parseColor("#FFF7D9"),Color.parseColor("#FFC600")), 0,
            keywordLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stl.append(ssKeywordLabel).append(taskInfo.getTaskTitle());
        holder.titleText.setText(stl);

        // 价格样式
        String price = context.getString(R.string.money_symbol) + taskInfo.getRewardAmount();
        // Uses the reward amount, not the order amount, as the price shown here.
        SpannableString priceStr = new SpannableString(price);
        // The first character, taken to be the money symbol, is drawn at 11dp.
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] split = price.split("\\.");
        // Text from the first '.' onward is 15dp. For example, symbol plus "3.5" enlarges ".5". If
        // there is no '.', the span is empty.
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 15.0F)), split[0].length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(priceStr);


        ImageLoader.loadImage(context, R.drawable.default_head_circle, taskInfo.getHeadImg(), holder.headImage);
        SpannableStringBuilder stybd = new SpannableStringBuilder();
        stybd.append(String.format(context.getString(R.string.task_already_num), taskInfo.getAlreadySignUpNum())).append("  ");
        String signNum = String.format(context.getString(R.string.task_sign_num), taskInfo.getSignUpNum());
        SpannableString ssStr = new SpannableString(signNum);
        // Highlights the characters from index 2 up to 2 plus the length of getSignUpNum, assuming
        // two characters come before the number in the formatted text.
        ssStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_base_color)), 2,
                2+taskInfo.getSignUpNum().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stybd.append(ssStr);
        // The sign-up counts are placed in nickNameText, the view found by
        // tv_find_top_task_nick_name.
        holder.nickNameText.setText(stybd);

    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so changes to the shared list show up once the adapter
        // is notified.
        return taskList.size();
    }

    /**
     * Looks up the row's views once, in its constructor, so binding does no view lookups.
     */
    class TopTaskViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topLayout;
        private TextView titleText;
        private TextView priceText;
        private ImageView headImage;
        private TextView nickNameText;

        public TopTaskViewHolder(View view) {
            super(view);
            topLayout = (LinearLayout) view.findViewById(R.id.ll_index_find_top_task);
            titleText = (TextView) view.findViewById(R.id.tv_find_top_task_name);
            priceText = (TextView) view.findViewById(R.id.tv_find_top_task_price);
            headImage = (ImageView) view.findViewById(R.id.iv_find_top_task);
            nickNameText = (TextView) view.findViewById(R.id.tv_find_top_task_nick_name);
        }
    }
}
