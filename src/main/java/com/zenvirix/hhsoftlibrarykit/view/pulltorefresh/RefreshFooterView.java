/*
 * A footer row for loading more items. It inflates its layout into itself and drives the loading
 * circle from the ActionCallback calls: onStart stops the spin and onFinish starts it.
 */
package com.zenvirix.hhsoftlibrarykit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenroto.shejiaoxuanshang.R.id;
import com.zenroto.shejiaoxuanshang.R.layout;

import com.zenvirix.hhsoftlibrarykit.proxy.ActionCallback;
import com.zenvirix.hhsoftlibrarykit.view.HHSoftLoadingCircleView;

/**
 * {加载更多底部刷新控件}
 *
 */
public class RefreshFooterView extends LinearLayout implements ActionCallback {
    private View container;
    private HHSoftLoadingCircleView loadingView;

    public RefreshFooterView(Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout to the footer. The returned view is
        // therefore this footer, and the lookups search its children.
        View view = inflate(context, layout.hhsoft_include_refresh_list_footer, this);
        container = view.findViewById(id.hh_ll_refresh_container);
        loadingView = (HHSoftLoadingCircleView) view.findViewById(id.zenvirix_iv_refresh_loadmore_icon);
    }

    /**
     * Returns the footer itself, ready to be added to a list.
     */
    public View getRefreshFooterView() {
        return this;
    }

    @Override
    public void onStart() {
        loadingView.stopAnimation();
    }

    @Override
    public void onFinish() {
        loadingView.startAnimation();
    }
}
