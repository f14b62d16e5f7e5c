/*
 * Binds a built HHSoftDialog's inflated view to the settings held by its Builder, then sizes the
 * dialog's window. The dialog's constructor calls getTheme before inflating the layout and calls
 * setupDialog after setContentView, so the child views exist when they are looked up here.
 * setupDialog fills the dialog's view fields and shows or hides each part depending on whether the
 * builder holds a value for it. It routes button clicks back to the dialog itself, copies the
 * cancel flags and listeners, and finally caps the window width.
 */
package com.zenvirix.hhsoftlibrarykit.utils.dialog;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

public class DialogHelper {

    /**
     * Returns one fixed style resource, whatever the builder holds.
     */
    public static int getTheme(HHSoftDialog.Builder builder) {
        return R.style.ZenviRix_Dialog_Base;
    }

    /**
     * Must run after the dialog's content view is set and while builder.context is still non-null,
     * because it reads dimensions through that context; the HHSoftDialog constructor sets the
     * context to null right after this call.
     */
    @SuppressWarnings("deprecation")
    public static void setupDialog(HHSoftDialog dialog) {
        dialog.iconView = (ImageView) dialog.dialogView.findViewById(R.id.zenvirix_iv_dialog_icon);
        final HHSoftDialog.Builder builder = dialog.builder;
        dialog.iconView = (ImageView) dialog.dialogView.findViewById(R.id.zenvirix_iv_dialog_icon);
        dialog.titleView = (TextView) dialog.dialogView.findViewById(R.id.zenvirix_tv_dialog_title);
        dialog.contentView = (TextView) dialog.dialogView.findViewById(R.id.zenvirix_tv_dialog_content);
        dialog.neutralButton = (TextView) dialog.dialogView.findViewById(R.id.zenvirix_tv_dialog_action_neutral);
        dialog.negativeButton = (TextView) dialog.dialogView.findViewById(R.id.zenvirix_tv_dialog_action_negative);
        dialog.positiveButton = (TextView) dialog.dialogView.findViewById(R.id.zenvirix_tv_dialog_action_positive);
        // 设置图标
        if (dialog.iconView != null) {
            // A null icon hides the image with GONE, so it takes no layout space; any non-null
            // drawable is shown.
            if (builder.icon != null) {
                dialog.iconView.setVisibility(View.VISIBLE);
                dialog.iconView.setImageDrawable(builder.icon);
            } else {
                dialog.iconView.setVisibility(View.GONE);
            }
        }

        if (dialog.titleView != null) {
            if (builder.title != null) {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.titleView.setText(builder.title);
            } else {
                dialog.titleView.setVisibility(View.GONE);
            }
        }

        if (dialog.contentView != null) {
            if (builder.content != null) {
                dialog.contentView.setVisibility(View.VISIBLE);
                dialog.contentView.setText(builder.content);
            } else {
                dialog.contentView.setVisibility(View.GONE);
            }
        }
        //中间按钮
        if (dialog.neutralButton != null) {
            // A missing neutral label makes that button INVISIBLE, so it still takes up its space
            // in the layout, while the GONE used for the other two buttons frees it.
            if (builder.neutralText != null) {
                dialog.neutralButton.setVisibility(View.VISIBLE);
                dialog.neutralButton.setText(builder.neutralText);
dialog.neutralButton.setTextColor(builder.neutralColor);
                // The enum tag is what HHSoftDialog.onClick switches on to tell the buttons apart;
                // the dialog itself is the click listener for all three.
                dialog.neutralButton.setTag(HHSoftDialogActionEnum.NEUTRAL);
                dialog.neutralButton.setOnClickListener(dialog);
            } else {
                dialog.neutralButton.setVisibility(View.INVISIBLE);
            }
        }

        //左边按钮
        if (dialog.negativeButton != null) {
            if (builder.negativeText != null) {
                dialog.negativeButton.setVisibility(View.VISIBLE);
                dialog.negativeButton.setText(builder.negativeText);
                dialog.negativeButton.setTextColor(builder.negativeColor);
                dialog.negativeButton.setTag(HHSoftDialogActionEnum.NEGATIVE);
                dialog.negativeButton.setOnClickListener(dialog);
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }
        }

        //最右边按钮
        if (dialog.positiveButton != null) {
            if (builder.positiveText != null) {
                dialog.positiveButton.setVisibility(View.VISIBLE);
                dialog.positiveButton.setText(builder.positiveText);
                dialog.positiveButton.setTextColor(builder.positiveColor);
                dialog.positiveButton.setTag(HHSoftDialogActionEnum.POSITIVE);
                dialog.positiveButton.setOnClickListener(dialog);
            } else {
                dialog.positiveButton.setVisibility(View.GONE);
            }
        }

        // Builder.setCancelable sets both of these flags to the same value.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        // Null listeners are skipped rather than passed to the dialog.
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }

        if (builder.cancelListener != null) {
            dialog.setOnCancelListener(builder.cancelListener);
        }

        // 获取默认显示屏
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取当前屏幕高度宽度
        Point point = new Point();
        // getSize reports the display size in pixels, the same unit that getDimensionPixelSize
        // returns below.
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // 获取当前dialog的上下边距
        int verticalMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.zenvirix_dialog_vertical_margin);
        // 获取当前dialog的左右边距
        int horizontalMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.zenvirix_dialog_horizontal_margin);
        // 获取当前dialog的最大宽度
        int maxWidth = builder.context.getResources().getDimensionPixelSize(R.dimen.zenvirix_dialog_max_width);
        // 设置dialog在当前屏幕的宽度
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The other attributes are copied from the current window first, so only the width
        // changes.
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Width is the smaller of the max width and the screen width minus a margin on each side.
        // For example, a 1080 px screen with 40 px margins and a 900 px max gives min(900, 1000) =
        // 900, while a 720 px screen gives min(900, 640) = 640.
        lp.width = Math.min(maxWidth, screenWidth - horizontalMargin * 2);
        dialog.getWindow().setAttributes(lp);

    }
}
