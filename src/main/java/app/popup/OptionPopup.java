/*
 * Shows a full-screen popup that lists string options above a cancel button. initContent lays out
 * a half-transparent root with bottom gravity, binds the options through StringAdapter, and sends
 * row taps to OptionClickListener, which passes the row position to the caller's listener. Cancel
 * dismisses the popup; choosing an option does not, so the caller decides when to close it.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.StringAdapter;
import com.zenroto.shejiaoxuanshang.R;
import app.res.DrawableRes;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;

import java.util.List;

/**
 * 选项对话框
 */
public class OptionPopup extends PopupWindow {

    private Context context;

    private ListView optionList;

    private TextView cancelButton;

    private List<String> options;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param options  选项列表
     * @param listener 选项选择监听
     */
    public OptionPopup(Context context, List<String> options,
                       OnOptionSelectListener listener) {
        super(context);
        this.context = context;
        // The same list goes to the adapter, so a reported position indexes into this list.
        this.options = options;
        initContent(context, listener);
    }

    /**
     * 初始化内容
     *
     * @param context  上下文
     * @param listener 选项选择监听
     */
    private void initContent(Context context,
                             OnOptionSelectListener listener) {
        //填充弹框内容部分
        LinearLayout rootLayout = new LinearLayout(context);
        // Bottom gravity pushes the list and the cancel button to the bottom edge, leaving the
        // dimmed area above them.
        rootLayout.setGravity(Gravity.BOTTOM);
        rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(ContextCompat.getColor(context,
                R.color.defaultHalfTransparent));
        // 10dp is converted to pixels for the current screen density. It is used both as the
        // root's padding and as the gap above the cancel button.
        int padding = DensityUtils.dip2px(context, 10.0F);
        rootLayout.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionList = new ListView(context);
        optionList.setBackgroundResource(DrawableRes.hhsoft_shape_dialog_frame_bg);
        optionList.setDividerHeight(0);
        optionList.setFadingEdgeLength(0);
        optionList.setVerticalFadingEdgeEnabled(false);
        optionList.setVerticalScrollBarEnabled(false);
        optionList.setCacheColorHint(0);
        optionList.setSelector(R.color.defaultTransparent);
        rootLayout.addView(optionList, params);
        cancelButton = new TextView(context);
        cancelButton.setTextSize(14);
        cancelButton.setTextColor(ContextCompat.getColor(context,
                R.color.defaultBlackText));
        cancelButton.setText(R.string.zenvirix_cancel);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setBackgroundResource(DrawableRes.hhsoft_shape_dialog_frame_bg);
        // 12dp of padding on every side makes the cancel row taller than its text.
        int width = DensityUtils.dip2px(context, 12.0F);
        cancelButton.setPadding(width, width, width, width);
        params.setMargins(0, padding, 0, 0);
        rootLayout.addView(cancelButton, params);
        setContentView(rootLayout);

        // Cancel is the only control here that closes the popup.
        cancelButton.setOnClickListener(v -> dismiss());

        // Filling the screen in both directions lets the half-transparent root cover and dim
        // everything behind the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup window take key input while it is shown.
        setFocusable(true);
        // The window covers the screen, so taps on the dimmed area land inside the popup and do
        // not close it.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(context.getResources()
                .getColor(R.color.defaultBlackTranslucent));
        setBackgroundDrawable(dw);

        // The adapter is set last, after the window is configured, together with the tap handler
        // that reports positions.
        optionList.setAdapter(new StringAdapter(context, options));
        optionList.setOnItemClickListener(new OptionClickListener(this, listener));
    }

    /**
     * 选项选择监听
     */
    public interface OnOptionSelectListener {

        /**
         * Receives the tapped row's index in the options list passed to the constructor; the
         * ListView has no header rows.
         */
        void onOptionSelected(int position);

    }
}
