/*
 * Forwards page changes from the browser's ViewPager to the activity; scroll events are ignored.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.support.v4.view.ViewPager;

class PictureBrowserPageListener implements ViewPager.OnPageChangeListener {
    final PictureBrowserActivity activity;

    PictureBrowserPageListener(PictureBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        PictureBrowserActivity pictureBrowserActivity = activity;
        // ViewPager positions start at 0, so 1 is added: selecting the first page passes 1.
        pictureBrowserActivity.updatePosition(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
