/*
 * ListView whose measured height is capped by a maximum read from the listViewMaxHeight XML
 * attribute or set in code. During measuring, when the cap fits inside the height offered by the
 * parent, the height spec is replaced by an AT_MOST spec of that cap. A value of -1 turns the cap
 * off.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zenroto.shejiaoxuanshang.R;

public class LimitMaxHeightListView extends ListView {
    /**
     * Default cap of 100 pixels, used when the XML attribute is absent.
     */
    private int maxHeight = 100;

    public LimitMaxHeightListView(Context context) {
        this(context, null);
    }

    public LimitMaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitMaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitMaxHeightListView,
                0, defStyleAttr);

        int n = a.getIndexCount();
        int attr;
        for (int i = 0; i < n; i++) {
            attr = a.getIndex(i);
            if (attr == R.styleable.LimitMaxHeightListView_listViewMaxHeight) {
                // Read as an integer in pixels; -1 is the fallback and disables the cap.
                maxHeight = a.getInteger(attr, -1);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: with maxHeight 300 and a parent offering 800, the spec becomes AT_MOST 300; if
        // the parent offers 200, the spec is left as it was.
        if (maxHeight <= heightSize && maxHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The new value is used on the next measure pass.
     */
    public void setmMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
