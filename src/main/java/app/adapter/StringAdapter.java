/*
 * Builds every row of a plain string list in code: centred 14sp text with 12dp padding on all
 * sides. Every row except the last also gets a 1dp divider below the text, inset 12dp on each
 * side.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;

import java.util.List;

/**
 * 文字选项列表，各项居中，项间有分割线
 */
public class StringAdapter extends ContextListAdapter<String> {

    public StringAdapter(Context context, List<String> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup
            parent) {
        // A new row is built on every call; convertView is not reused.
        LinearLayout optionItemLayout = new LinearLayout(getContext());
        optionItemLayout.setOrientation(LinearLayout.VERTICAL);

        TextView optionText = new TextView(getContext());
        optionText.setTextSize(14);
        optionText.setTextColor(ContextCompat.getColor(getContext(),
                R.color.defaultBlackText));
        // The text comes straight from the item list at this position, so the list must hold at
        // least position + 1 entries.
        optionText.setText(getItems().get(position));
        optionText.setGravity(Gravity.CENTER);
        optionText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 12dp value, converted to pixels, serves both as the text padding and as the
        // divider's left and right margins. Changing it moves both.
        int width = DensityUtils.dip2px(getContext(), 12.0F);
        optionText.setPadding(width, width, width, width);
        optionItemLayout.addView(optionText);

        //非最后一项时添加分割线
        if (getItems() != null && getItems().size() > 0
                && position != getItems().size() - 1) {
            // With three items, positions 0 and 1 get a divider and position 2 does not. A
            // single-item list therefore shows no divider at all.
            View line = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(width, 0, width, 0);
            // The 1dp height overrides the WRAP_CONTENT given above.
            params.height = DensityUtils.dip2px(getContext(), 1.0F);
            line.setLayoutParams(params);
            // The divider takes the defaultBackground colour. The text uses defaultBlackText.
            line.setBackgroundColor(ContextCompat.getColor
                    (getContext(), R.color.defaultBackground));
            optionItemLayout.addView(line);
        }
        return optionItemLayout;
    }

}
