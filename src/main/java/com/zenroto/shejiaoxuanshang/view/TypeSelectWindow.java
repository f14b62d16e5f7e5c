/*
 * Builds a full-screen popup whose title and two choices depend on typeFlag: registration limit,
 * time to do, review time or task type. The tapped row position goes to the listener after the
 * window closes. Its layout, close icon, size, fade animation and dimmed background match the
 * other select windows.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.StringAdapter;
import app.callback.ItemClickListener;

import com.zenvirix.customview.HHAtMostListView;
import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：类型选择弹窗
 */
public class TypeSelectWindow extends PopupWindow {

    /**
     * typeFlag must be 0 to 3 to get a title and rows; any other value leaves the layout's default
     * title and an empty list.
     */
    public TypeSelectWindow(int typeFlag, Context context, final ItemClickListener listener) {
        super(context);

        View contentView = View.inflate(context, R.layout.window_select_type, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_type_window_title);
        ImageView ivClose = contentView.findViewById(R.id.iv_type_window_close);
        ListView listView = (HHAtMostListView) contentView.findViewById(R.id.lv_type_list);

        ivClose.setOnClickListener(v -> dismiss());

        // Each flag adds exactly two rows, so the listener only ever receives position 0 or 1; for
        // flag 1, position 1 is the two-hour option.
        List<String> data = new ArrayList<>();
        if (0 == typeFlag) {
            // 报名限制
            tvTitle.setText(R.string.registration_restrictions);
            data.add(context.getString(R.string.no_restrictions));
            data.add(context.getString(R.string.credit_score_300));
        } else if (1 == typeFlag) {
            // 时间
            tvTitle.setText(R.string.do_time);
            data.add(context.getString(R.string.one_hour));
            data.add(context.getString(R.string.two_hour));
        } else if (2 == typeFlag) {
            // 时间
            tvTitle.setText(R.string.examine_time);
            data.add(context.getString(R.string.one_day));
            data.add(context.getString(R.string.two_day));
        } else if (3 == typeFlag) {
            // 任务类型
            tvTitle.setText(R.string.task_type);
            data.add(context.getString(R.string.normal_task));
            data.add(context.getString(R.string.investment_task));
        }
        listView.setAdapter(new StringAdapter(context, data));
        // The window closes before the listener runs, which lets the listener open another window
        // or update the screen without this popup on top.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
    }
}
