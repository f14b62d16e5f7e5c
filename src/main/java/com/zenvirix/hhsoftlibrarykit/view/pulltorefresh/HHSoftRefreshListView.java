/*
 * Adds pull-to-refresh and an optional load-more footer to the base list view. Touch moves drive a
 * state machine (done, pull, release, refreshing) that sizes the header by the finger distance
 * divided by RATIO. Letting go past the full header height enters refreshing and calls the
 * listener; that state blocks further pulls until onRefreshComplete resets it. Without a listener
 * no pull starts.
 */
package com.zenvirix.hhsoftlibrarykit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新、底部加载更多的ListView
 */
public class HHSoftRefreshListView extends PullRefreshBaseListView {
    /** 下拉状态：未拉动 */
    private static final int STATE_DONE = 0;
    /** 下拉状态：下拉可以刷新 */
    private static final int STATE_PULL = 1;
    /** 下拉状态：松开可以刷新 */
    private static final int STATE_RELEASE = 2;
    /** 下拉状态：正在刷新 */
    private static final int STATE_REFRESHING = 3;
    /** 手指移动距离与头部高度变化的比例 */
    private static final int RATIO = 3;

    private RefreshHeaderView headerView;
    private RefreshFooterView footerView;
    /** 头部完全展开的高度 */
    private int headerHeight;
    private int state = STATE_DONE;
    /** 本次手势是否从列表顶部开始记录 */
    private boolean recording;
    /**
     * The Y of the touch where recording began; pull distance is measured from it.
     */
    private int startY;
    private OnRefreshListener onRefreshListener;

    /**
     * 下拉刷新监听
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public HHSoftRefreshListView(Context context) {
        super(context);
        initRefreshView(context);
    }

    public HHSoftRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefreshView(context);
    }

    private void initRefreshView(Context context) {
        headerView = new RefreshHeaderView(context);
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measured with unspecified specs to get the header's natural height, which is the release
        // threshold.
        headerHeight = headerView.getMeasuredHeight();
        // 头部默认收起
        headerView.onProgress(0);
        addHeaderView(headerView, null, false);
        // The footer is created here but joins the list only in addLoadMoreFooter.
        footerView = new RefreshFooterView(context);
    }

    /**
     * 设置下拉刷新监听，不设置时不能下拉刷新
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        state = STATE_DONE;
        headerView.onProgress(0);
        headerView.onFailure();
    }

    /**
     * 添加加载更多的底部视图
     */
    public void addLoadMoreFooter() {
        addFooterView(footerView, null, false);
        footerView.onFinish();
    }

    /**
     * 移除加载更多的底部视图
     */
    public void removeLoadMoreFooter() {
        footerView.onStart();
        removeFooterView(footerView);
    }

    @Override
    public void handleTouchDown(MotionEvent ev) {
        // A pull is tracked only if the gesture starts with the first row visible.
        recording = firstVisibleItem == 0;
        startY = (int) ev.getY();
    }

    @Override
    public void handleTouchMove(MotionEvent ev) {
        if (onRefreshListener == null || state == STATE_REFRESHING) {
            return;
        }
        int y = (int) ev.getY();
        // If the list scrolls back to the top mid-gesture, recording starts from that point
        // instead.
        if (!recording && firstVisibleItem == 0) {
            recording = true;
            startY = y;
        }
        if (!recording) {
            return;
        }
        // Example: a 300 px drag gives 100; with a 120 px header that is a pull, and at 360 px it
        // becomes a release.
        int distance = (y - startY) / RATIO;
        switch (state) {
            // From release, moving back under the header height returns to pull, and reaching the
            // start point or above returns to done.
            case STATE_RELEASE:
                if (distance <= 0) {
                    state = STATE_DONE;
                } else if (distance < headerHeight) {
                    state = STATE_PULL;
                    headerView.onSuccess();
                }
                break;
            case STATE_PULL:
                if (distance <= 0) {
                    state = STATE_DONE;
                } else if (distance >= headerHeight) {
                    state = STATE_RELEASE;
                    headerView.onStart();
                }
                break;
            default:
                // From done, any downward distance starts a pull; the release check waits for the
                // next move.
                if (distance > 0) {
                    state = STATE_PULL;
                }
                break;
        }
        if (state == STATE_PULL || state == STATE_RELEASE) {
            headerView.onProgress(distance);
            // Keeps the first row in place while the header grows.
            setSelection(0);
        } else {
            headerView.onProgress(0);
        }
    }

    @Override
    public void handleTouchUp(MotionEvent ev) {
        recording = false;
        // Letting go before the full height ends the pull and collapses the header.
        if (state == STATE_PULL) {
            state = STATE_DONE;
            headerView.onProgress(0);
        } else if (state == STATE_RELEASE) {
            state = STATE_REFRESHING;
            headerView.onProgress(headerHeight);
            headerView.onCancel();
            // Release is reached only through handleTouchMove, which returns early without a
            // listener, so a listener is set when this runs.
            onRefreshListener.onRefresh();
        }
    }
}
