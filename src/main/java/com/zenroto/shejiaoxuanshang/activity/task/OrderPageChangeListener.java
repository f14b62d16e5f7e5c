/*
 * Keeps UserOrderIndexActivity's tab row in step with its pager: when a page is selected, the
 * radio button at the same child index is checked. This depends on tab order matching page order,
 * and the scroll callbacks do nothing.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

    final UserOrderIndexActivity activity;

    OrderPageChangeListener(UserOrderIndexActivity userOrderIndexActivity) {
        this.activity = userOrderIndexActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keep the checked tab in sync with the swiped page
        activity.orderRadioGroup.check(activity.orderRadioGroup.getChildAt(position).getId());
    }
}
