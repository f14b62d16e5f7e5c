/*
 * Lists the user's own questions, showing the title, send time, price and reply count for each
 * AnswerInfo. The price is drawn in two font sizes through a SpannableString. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package app.adapter3;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;

import java.util.List;

/**
 * @description 我的提问
 */
public class UserQuestionAdapter extends ContextListAdapter<AnswerInfo> {
    public UserQuestionAdapter(Context context, List<AnswerInfo> itemList) {
        super(context, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_question, null);
            holder.titleView = findView(convertView, R.id.tv_user_question_title);
            holder.timeView = findView(convertView, R.id.tv_user_question_add_time);
            holder.priceView = findView(convertView, R.id.tv_user_question_price);
            holder.numView = findView(convertView, R.id.tv_user_question_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AnswerInfo answersInfo = getItems().get(position);
        holder.titleView.setText(answersInfo.getAnswersTitle());
        // The time and reply-count labels are built by appending a string resource to the raw
        // model value.
        holder.timeView.setText(answersInfo.getAddTime() + getContext().getString(R.string.union_question_send));
        String strPrice = getContext().getString(R.string.money_symbol) + answersInfo.getAmount();
        SpannableString spannableString = new SpannableString(strPrice);
        // The range 0 to 1 covers exactly the first character, so only a one-character
        // money_symbol is shrunk to 11sp in full.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String[] splitArr = strPrice.split("\\.");
        // The 15sp span runs from the first dot to the end. For symbol S and amount 12.50,
        // "S12.50" splits into "S12" and "50", so indices 3 to 6 (".50") get 15sp. With no dot,
        // splitArr[0] is the whole string and the span is empty. Characters between the symbol and
        // the dot keep the TextView's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15)), splitArr[0].length(), strPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(spannableString);
        holder.numView.setText(answersInfo.getReplycount() + getContext().getString(R.string.prople_reply));
        return convertView;
    }

    private class ViewHolder {
        TextView titleView, timeView, priceView, numView;
    }
}
