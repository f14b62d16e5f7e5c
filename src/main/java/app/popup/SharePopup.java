/*
 * Shows a full-screen popup with a four-column grid of share targets above a cancel button. The
 * constructor keeps the ShareItem list and builds the layout, and ShareAdapter draws each item as
 * an icon above its title. setOnShareSelectListener, called after construction, maps a tapped grid
 * position back to that list and reports the item's share type. A selection does not dismiss the
 * popup; only the cancel button does.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenroto.shejiaoxuanshang.R;
import app.res.DrawableRes;

import com.zenvirix.hhsoftlibrarykit.third.ShareItem;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;

import java.util.List;

/**
 * 分享对话框
 */
public class SharePopup extends PopupWindow {

    private GridView shareGrid;

    private TextView cancelButton;

    private List<ShareItem> shares;

    /**
     * 构造分享对话框
     *
     * @param context 上下文
     * @param lists   分享列表
     */
    public SharePopup(Context context, List<ShareItem> lists) {
        super(context);
        // Kept so that the tap handler looks up items in the same list, and the same order, the
        // adapter shows.
        this.shares = lists;
        initContent(context, lists);
    }

    /**
     * 初始化分享弹窗内容部分
     *
     * @param context 上下文
     * @param lists   分享列表
     */
    private void initContent(Context context, List<ShareItem> lists) {
        LinearLayout rootLayout = new LinearLayout(context);
        // Bottom gravity keeps the grid and the cancel button at the screen's bottom, with the
        // dimmed area above.
        rootLayout.setGravity(Gravity.BOTTOM);
        rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(ContextCompat.getColor(context,
                R.color.defaultHalfTransparent));
        // 10dp in pixels is the spacing unit: 10dp between columns, 20dp between rows, 40dp above
        // the grid and 20dp below it. It is not applied as padding on the root.
        int padding = DensityUtils.dip2px(context, 10.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shareGrid = new GridView(context);
        shareGrid.setBackgroundResource(DrawableRes.hhsoft_shape_share_frame_bg);
        // Four columns wrap the items into rows; for example, 6 items fill one row of 4 and a
        // second row of 2.
        shareGrid.setNumColumns(4);
        shareGrid.setHorizontalSpacing(padding);
        shareGrid.setVerticalSpacing(2 * padding);
        shareGrid.setFadingEdgeLength(0);
        shareGrid.setVerticalFadingEdgeEnabled(false);
        shareGrid.setVerticalScrollBarEnabled(false);
        shareGrid.setCacheColorHint(0);
        shareGrid.setSelector(R.color.defaultTransparent);
        shareGrid.setPadding(0, 4 * padding, 0, 2 * padding);
        rootLayout.addView(shareGrid, params);
        cancelButton = new TextView(context);
        cancelButton.setTextSize(16);
        cancelButton.setTextColor(ContextCompat.getColor(context,
                R.color.defaultBlackLight));
        cancelButton.setText(R.string.zenvirix_cancel);
        cancelButton.setGravity(Gravity.CENTER);
        // A plain white background, with no frame shape or top margin, makes the cancel row sit
        // directly under the grid.
        cancelButton.setBackgroundColor(ContextCompat.getColor(context,
                R.color.defaultWhite));
        int width = DensityUtils.dip2px(context, 12.0F);
        cancelButton.setPadding(width, width, width, width);
        rootLayout.addView(cancelButton, params);
        setContentView(rootLayout);

        cancelButton.setOnClickListener(v -> dismiss());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input while it is shown. Because the window fills the
        // screen, taps on the dimmed area stay inside the popup.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(context.getResources()
                .getColor(R.color.defaultBlackTranslucent));
        setBackgroundDrawable(dw);

        // The adapter gets the same list as shares, so grid positions and list indexes match.
        shareGrid.setAdapter(new ShareAdapter(context, lists));
    }

    /**
     * 设置分享项目选择监听
     *
     * @param listener 分享项目选择监听
     */
    public void setOnShareSelectListener(final OnShareSelectListener listener) {
        // Replaces any earlier listener, and it needs the constructor to have created shareGrid.
        // Without a call here, taps do nothing.
        shareGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // Reports the item's share type, not its position; for example, a tap at position
                // 2 sends shares.get(2).getShareType().
                listener.onShareSelected(shares.get(position).getShareType());
            }
        });
    }

    /**
     * Builds each grid cell in code, with no layout resource.
     */
    private class ShareAdapter extends ContextListAdapter<ShareItem> {

        public ShareAdapter(Context context, List<ShareItem> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup
                parent) {
            // The cast is needed because getItems() is read without its element type here.
            ShareItem item = (ShareItem) getItems().get(position);
            // Each call builds a fresh cell; convertView is not used.
            LinearLayout optionItemLayout = new LinearLayout(getContext());
            optionItemLayout.setOrientation(LinearLayout.VERTICAL);
            optionItemLayout.setGravity(Gravity.CENTER);

            ImageView optionIcon = new ImageView(getContext());
            // A 50dp square with CENTER_CROP fills the whole square, cropping any icon whose shape
            // differs.
            int width = DensityUtils.dip2px(getContext(), 50.0F);
            optionIcon.setLayoutParams(new LinearLayout.LayoutParams(
                    width, width));
            optionIcon.setImageResource(item.getIconResId());
            optionIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            optionItemLayout.addView(optionIcon);

            TextView optionText = new TextView(getContext());
            optionText.setTextSize(12);
            optionText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.defaultBlackLight));
            optionText.setText(getContext().getString(item.getTitleResId()));
            optionText.setGravity(Gravity.CENTER);
            // 10dp of side padding keeps long titles off the cell edges, and a 10dp top margin
            // separates the title from the icon.
            int padding = DensityUtils.dip2px(getContext(), 10.0F);
            optionText.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, padding, 0, 0);
            optionText.setLayoutParams(params);
            optionItemLayout.addView(optionText);

            return optionItemLayout;
        }
    }

    /**
     * 分享选择监听
     *
     */
    public interface OnShareSelectListener {

        /**
         * tag carries the ShareItem's share type, taken from the list given to the constructor.
         */
        void onShareSelected(int tag);

    }
}
