/*
 * Keeps the signup screen's radio tab group in step with its pager: when a page is selected, the
 * radio child at the same index is checked by its view id.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.support.v4.view.ViewPager;
import android.view.View;

class PagerRadioSyncListener implements ViewPager.OnPageChangeListener {
    final UserSignupActivity activity;

    PagerRadioSyncListener(UserSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //根据滑动的页数进行相应的选中条目的改变
        View childAt = activity.rewordTabGroup.getChildAt(position);
        // Tabs map to pages by child index, so the group's child order must match the pager's page
        // order.
        int checkId = childAt.getId();
        activity.rewordTabGroup.check(checkId);
    }

}
