/*
 * Shows text cut to maxLines, ending in a colored open suffix. On click it swaps between that cut
 * text and the full text, which ends in a colored close suffix. Lines are measured with
 * StaticLayout at the initWidth value minus padding, not at the view's measured width, so
 * initWidth must be called before setOriginalText. setOriginalText builds both versions once and
 * stores them. onClick only flips expanded and swaps them, with an optional fade-in.
 */
package com.zenvirix.customview.expandabletextView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 超过最大行数时收起并显示"展开"，点击后展开全文并显示"收起"
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final String ELLIPSIS = "...";
    /** 计算换行用的宽度 */
    private int contentWidth;
    /** 收起时显示的行数 */
    private int maxLines = 3;
    private boolean hasAnimation;
    /** 收起文字是否另起一行 */
    private boolean closeInNewLine;
    private String openSuffix = "展开";
    private String closeSuffix = "收起";
    private int openSuffixColor = Color.BLUE;
    private int closeSuffixColor = Color.BLUE;
    private CharSequence collapsedText;
    private CharSequence expandedText;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置计算换行用的宽度(px)
     */
    public void initWidth(int width) {
        this.contentWidth = width;
    }

    /**
     * 设置收起时显示的行数
     */
    @Override
    public void setMaxLines(int maxLines) {
        // This override does not call super, so the TextView itself never limits lines. The value
        // only decides where the text is cut.
        this.maxLines = maxLines;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    /**
     * 设置全文，超过最大行数时先收起显示
     */
    public void setOriginalText(String originalText) {
        String text = originalText == null ? "" : originalText;
        expanded = false;
        // Text that fits is shown as is, and the view is made unclickable, which also removes any
        // listener left from earlier longer text.
        if (createLayout(text).getLineCount() <= maxLines) {
            setOnClickListener(null);
            setClickable(false);
            setText(text);
            return;
        }
        // 从最大行数的末尾往前截，直到加上省略号和"展开"后不超过最大行数
        int end = createLayout(text).getLineEnd(maxLines - 1);
        // Each pass keeps one character fewer and measures again. If 120 characters plus "..." and
        // the suffix spill onto a fourth line, it tries 119, 118 and so on, stopping at the first
        // fit or at a one-character prefix.
        do {
            collapsedText = withSuffix(text.substring(0, end) + ELLIPSIS, openSuffix, openSuffixColor);
            end--;
        } while (end > 0 && createLayout(collapsedText).getLineCount() > maxLines);
        // A newline before the close suffix when closeInNewLine is set, otherwise a space.
        expandedText = withSuffix(text + (closeInNewLine ? "\n" : " "), closeSuffix, closeSuffixColor);
        setText(collapsedText);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each setOriginalText resets expanded to false, so the first click after new text always
        // expands.
        expanded = !expanded;
        setText(expanded ? expandedText : collapsedText);
        if (hasAnimation) {
            // The view fades from transparent to opaque over 300 ms on every toggle.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            startAnimation(animation);
        }
    }

    private CharSequence withSuffix(String text, String suffix, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = builder.length();
        builder.append(suffix);
        // EXCLUSIVE_EXCLUSIVE keeps the color on the suffix characters only.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @SuppressWarnings("deprecation")
    private Layout createLayout(CharSequence text) {
        // For example, initWidth(1080) with 30 px padding on each side measures lines at 1020 px.
        int width = contentWidth - getPaddingLeft() - getPaddingRight();
        // A new layout is built on each call, so the cutting loop builds one for every attempt.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
