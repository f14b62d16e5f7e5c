/*
 * Builds a full-screen popup that lists the given task classes under a caller-supplied title and
 * returns the tapped TaskClassInfo through the callback. It uses the same select-type layout,
 * close icon, size, animation and dimmed background as the other select windows in this package.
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

import app.task.adapter.TaskClassAdapter;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskClassInfo;

import java.util.List;

/**
 * 功能：任务分类选择弹窗
 */
public class TaskClassSelectWindow extends PopupWindow {

    /**
     * A row tap looks up classList directly, so the list has to match the adapter's rows and not
     * change while the window is showing.
     */
    public TaskClassSelectWindow(Context context, String title,
                                 final List<TaskClassInfo> classList,
                                 ResultCallback callback) {
        super(context);

        View contentView = View.inflate(context, R.layout.window_select_type, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_type_window_title);
        ImageView ivClose = contentView.findViewById(R.id.iv_type_window_close);
        ListView listView = (HHAtMostListView) contentView.findViewById(R.id.lv_type_list);

        tvTitle.setText(title);
        ivClose.setOnClickListener(v -> dismiss());

        listView.setAdapter(new TaskClassAdapter(context, classList));
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // Unlike the string-list windows, this reports the result first and dismisses after,
            // so the callback runs while the popup is still showing.
            callback.onResult(classList.get(position));
            dismiss();
        });
        // A transparent selector removes the default highlight that appears when a row is pressed.
        listView.setSelector(R.color.transparent);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
    }
}
