/*
 * A ListView base class that watches its own scrolling and touches. onScroll records the first
 * visible item and sets the atTop or atBottom flag. onTouchEvent stores the down, move or up
 * coordinates, then passes the event to an abstract handler that subclasses supply. The list's
 * normal touch handling still runs after each handler, because the super result is what gets
 * returned.
 */
package com.zenvirix.hhsoftlibrarykit.view.pulltorefresh;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * <p>
 * Description:实现无限加载布局代码实现.只是为了获取到当前的 firstVisibleItem,
 * OnScrollListener中是否滚动到顶部或者底部
 * <p>
 */
public abstract class PullRefreshBaseListView extends ListView implements AbsListView.OnScrollListener {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * 判断是否是滚动到顶部
     */
    protected boolean atTop;
    /**
     * 判断是否是滚动到底部
     */
    protected boolean atBottom;
    /**
     * 滚动时的第一个条目
     */
    protected int firstVisibleItem;

    /**
     * These hold the last touch positions in whole pixels. Each stays null until its first
     * matching event arrives, and a cancel also fills upPoint.
     */
    protected Point downPoint, movePoint, upPoint;

    public PullRefreshBaseListView(Context context) {
        super(context);
        this.initView(context);
    }

    public PullRefreshBaseListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    public PullRefreshBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * All three constructors share this setup. Registering the view as its own scroll listener is
     * what keeps firstVisibleItem and the edge flags current, so replacing the listener from
     * outside stops those updates.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // 设置滚动监听
        this.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The top case means position 1 is first on screen, not position 0. Each flag is set only
        // in its own branch, so atBottom keeps its old value when atTop is set, and the reverse.
        // Both flags clear only when neither edge matches. For example, with 10 rows and rows 3 to
        // 9 showing, getCount() - 1 is 9, so atBottom becomes true.
        if (view.getFirstVisiblePosition() == 1) {
            atTop = true;
        } else if (view.getLastVisiblePosition() == view.getCount() - 1) {
            atBottom = true;
        } else {
            atTop = false;
            atBottom = false;
        }

    }

    public abstract void handleTouchDown(MotionEvent ev);

    public abstract void handleTouchMove(MotionEvent ev);

    public abstract void handleTouchUp(MotionEvent ev);

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_CANCEL shares the up branch, so a gesture that a parent takes away still reaches
        // handleTouchUp.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new Point((int) ev.getX(), (int) ev.getY());
                handleTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint = new Point((int) ev.getX(), (int) ev.getY());
                handleTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upPoint = new Point((int) ev.getX(), (int) ev.getY());
                handleTouchUp(ev);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }
}
