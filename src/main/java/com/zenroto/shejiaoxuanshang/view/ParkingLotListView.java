/*
 * A pull-to-refresh list that acts as a nested-scrolling child by forwarding every
 * NestedScrollingChild method to one NestedScrollingChildHelper bound to this view. The helper
 * keeps the enabled flag and the current parent, so the dispatch methods reach a parent only after
 * startNestedScroll has found one and while nested scrolling is enabled. The constructor enables
 * it only on API 21 and later; on older versions the helper's flag stays off until a caller sets
 * it.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;

public class ParkingLotListView extends HHSoftRefreshListView implements NestedScrollingChild {
    /**
     * Created during field initialization, which runs after the superclass constructor returns and
     * before the body of this constructor.
     */
    private final NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);

    public ParkingLotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This call goes through the overridden setter below, so the flag is stored in
        // nestedHelper and not in the platform View's own state.
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        // When a parent takes part, the helper fills in consumed and offsetInWindow, and the
        // return value tells whether the parent consumed any of dx or dy.
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
