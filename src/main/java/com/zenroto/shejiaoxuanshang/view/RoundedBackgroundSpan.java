/*
 * Draws a span of text inside a filled rounded rectangle with its own text colour, and reserves
 * enough width for the padding.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 功能：圆角背景Span
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // 获取原始颜色
        int originalColor = paint.getColor();
        // 绘制圆角矩形背景
        paint.setColor(backgroundColor);
        // The box spans the text width plus 20, and the text starts at x + 10, which gives 10
        // pixels of padding on each side; the box's top is moved down by 1.
        RectF rect = new RectF(x, top + 1, (int) paint.measureText(text, start, end)
                + x + 20, bottom);
        canvas.drawRoundRect(rect, 5, 5, paint);
        // 绘制文字
        paint.setColor(textColor);
        // The paint is shared with the rest of the line, so the caller's colour is put back after
        // drawing.
        canvas.drawText(text, start, end, x + 10, y, paint);
        // 恢复原始颜色
        paint.setColor(originalColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // This reserves 10 more than the box draws: text that is 40 wide gets a 60-wide box and
        // takes up 70, leaving a 10-pixel gap after it.
        return (int) paint.measureText(text, start, end) + 30;
    }
}
