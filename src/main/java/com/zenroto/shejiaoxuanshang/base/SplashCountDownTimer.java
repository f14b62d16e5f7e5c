/*
 * Counts down the splash display time with no work per tick. When it runs out, it tells the splash
 * activity to move on to the main or login screen.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {
    final SplashActivity activity;

    SplashCountDownTimer(SplashActivity splashActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = splashActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.activity.goToNextPage();
    }
}
