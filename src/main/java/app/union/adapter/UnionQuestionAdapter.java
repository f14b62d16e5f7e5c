/*
 * Renders each AnswerInfo as a row with a title, the add time followed by a fixed suffix string, a
 * price, and the poster's avatar and nickname. getView caches views in a UnionQuestionHolder tag
 * and rebinds every field on each call. No clicks are handled.
 */
package app.union.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;

import app.adapter2.ContextListAdapter;

import java.util.List;

public class UnionQuestionAdapter extends ContextListAdapter<AnswerInfo> {
    public UnionQuestionAdapter(Context context, List<AnswerInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionQuestionHolder holder;
        if (convertView == null) {
            holder = new UnionQuestionHolder();
            convertView = View.inflate(getContext(), R.layout.item_union_info_question, null);
            holder.title = (TextView) findView(convertView, R.id.tv_union_info_question_title);
            holder.addTime = (TextView) findView(convertView, R.id.tv_union_info_question_add_time);
            holder.price = (TextView) findView(convertView, R.id.tv_union_info_question_price);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_union_info_question);
            holder.nickName = (TextView) findView(convertView, R.id.tv_union_info_question_name);
            convertView.setTag(holder);
        } else {
            holder = (UnionQuestionHolder) convertView.getTag();
        }
        AnswerInfo info = getItems().get(position);
        holder.title.setText(info.getAnswersTitle());
        // The suffix is appended directly to the time text, with no separator added.
        holder.addTime.setText(info.getAddTime() + getContext().getString(R.string.union_question_send));
        String priceString = getContext().getString(R.string.money_symbol) + info.getAmount();
        SpannableString priceSpan = new SpannableString(priceString);
        // The first character, the currency symbol, is drawn at 11dp converted to pixels.
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 11)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // array[0] ends at the first '.', so with a one-character symbol and amount "8.00" the
        // 15dp span covers ".00" at indices 2 to 5. The "8" keeps the default size, and an amount
        // with no '.' gets a span that starts and ends at the string's length.
        String[] array = priceString.split("\\.");
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15)),
                array[0].length(), priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(priceSpan);

        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
        holder.nickName.setText(info.getNickName());
        return convertView;
    }

    /**
     * Caches one row's title, time, price, avatar and nickname views.
     */
    private class UnionQuestionHolder {
        TextView title;
        TextView addTime;
        TextView price;
        ImageView headImage;
        TextView nickName;
    }
}
