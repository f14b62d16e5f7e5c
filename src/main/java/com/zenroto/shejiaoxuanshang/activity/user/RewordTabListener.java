/*
 * Styles the custom tab views of RewordListActivity's TabLayout and drives its ViewPager. A
 * selected tab gets the main colour and its underline drawable, and the pager moves to the tab's
 * position. An unselected tab goes back to black text with a white bottom line.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

class RewordTabListener implements TabLayout.OnTabSelectedListener {
    final RewordListActivity activity;

    RewordTabListener(RewordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(activity.getContext(), R.color.text_black));
        ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, activity.getResources().getDrawable(R.drawable.main_shape_index_top_line_white));
    }

    /**
     * Each tab must carry a custom view that holds tab_order_text, because getCustomView is
     * dereferenced without a check. Reselecting a tab does nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(activity.getContext(), R.color.main_base_color));
        ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, activity.getResources().getDrawable(R.drawable.main_shape_wallet_top_line_bg));
        // 切换pager
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
