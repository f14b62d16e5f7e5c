/*
 * Countdown timer that reports the whole seconds left to UserLuckDrawActivity on each tick. When
 * it ends, it cancels and clears the activity's timer field and then reloads through onRetry.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.CountDownTimer;

import app.kit.util.NumberUtils;

class LuckDrawCountDownTimer extends CountDownTimer {
    final UserLuckDrawActivity activity;

    LuckDrawCountDownTimer(UserLuckDrawActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.countDownTimer.cancel();
        this.activity.countDownTimer = null;
        this.activity.onRetry();
    }

    /**
     * Integer division floors the remaining time, e.g. 59999 ms shows as 59. The string round-trip
     * parses back to the same int, with 0 as the fallback.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 更新时间
        this.activity.updateCountDown(NumberUtils.parseInt("" + millisUntilFinished / 1000L, 0));
    }
}
