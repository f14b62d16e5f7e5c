/*
 * Keeps the user-question screen's radio tabs in step with its ViewPager: when a page is selected,
 * the radio button at the same index is checked and its label turns bold.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final UserQuestionActivity activity;

    TabPageChangeListener(UserQuestionActivity activity) {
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
        // Relies on the radio group's child order matching page order, so page 1 checks child 1.
        activity.taskRadioGroup.check(activity.taskRadioGroup.getChildAt(position)
                .getId());
        // Only two labels are styled: page 0 bolds the unfinished label, and any other page bolds
        // the finished one.
        if (position == 0) {
            activity.unfinishedRadio.setTypeface(Typeface.DEFAULT_BOLD);
            activity.finishedRadio.setTypeface(Typeface.DEFAULT);
        } else {
            activity.unfinishedRadio.setTypeface(Typeface.DEFAULT);
            activity.finishedRadio.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
