/*
 * Builds a full-screen popup that lists six fixed add-stage choices in a list view and reports the
 * tapped row to the caller. The constructor inflates the shared select-type layout, fills the list
 * from string resources, wires the close icon and row taps to dismiss, and then sets the window's
 * size, fade animation and dimmed background.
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
 * 功能：添加阶段弹框
 */
public class AddStageWindow extends PopupWindow {

    /**
     * The listener receives the raw row position, so callers map 0 to 5 back to the choices in the
     * order they are added below.
     */
    public AddStageWindow(Context context, final ItemClickListener listener) {
        super(context);

        View contentView = View.inflate(context, R.layout.window_select_type, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_type_window_title);
        ImageView ivClose = contentView.findViewById(R.id.iv_type_window_close);
        // The cast needs the layout's list to be an HHAtMostListView, or a ClassCastException is
        // thrown while the window is being built.
        ListView listView = (HHAtMostListView) contentView.findViewById(R.id.lv_type_list);

        tvTitle.setText(R.string.add_stage);
        ivClose.setOnClickListener(v -> dismiss());


        // Insertion order defines the positions reported to the listener: for example, tapping the
        // fourth row reports position 3.
        List<String> data = new ArrayList<>();
        data.add(context.getString(R.string.input_web));
        data.add(context.getString(R.string.picture_text_explain));
        data.add(context.getString(R.string.upload_qr_code));
        data.add(context.getString(R.string.copy_data));
        data.add(context.getString(R.string.gallery_screenshot));
        data.add(context.getString(R.string.gallery_info));

        listView.setAdapter(new StringAdapter(context, data));
        // The popup is dismissed before the listener runs, so a listener that opens another window
        // does not stack it under this one.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the whole screen lets the half-transparent background act as a dimmed backdrop
        // behind the list.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With outside touches off, the close icon and a row tap are the only ways this code
        // dismisses the window.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
    }
}
