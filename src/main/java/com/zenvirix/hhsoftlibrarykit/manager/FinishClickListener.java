/*
 * Click listener that finishes the owner navigation bar's activity; the bar attaches it to its
 * left button while building its layout.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

import android.view.View;

/**
 * finish事件
 */
class FinishClickListener implements View.OnClickListener {
    /** 所属导航栏 */
    final NavigationBar owner;

    /**
     * 结束本页面点击监听
     *
     * @param owner 所属导航栏
     */
    FinishClickListener(NavigationBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
