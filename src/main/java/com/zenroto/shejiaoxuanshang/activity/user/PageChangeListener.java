/*
 * Keeps UserMessageActivity's radio group and its currentIndex in step with the ViewPager page the
 * user lands on.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final UserMessageActivity activity;

    PageChangeListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // A radio child must exist at every page index, because getChildAt's result is used
        // without a check.
        this.activity.radioGroup.check(this.activity.radioGroup.getChildAt(position).getId());
        this.activity.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
