/*
 * Runnable that, when run, makes the held UserInfoActivity hide its soft keyboard.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

class LoadInfoRunnable implements Runnable {
    final UserInfoActivity activity;

    LoadInfoRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideSoftInput();
    }
}
