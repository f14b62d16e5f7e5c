/*
 * Privacy dialog span that opens the privacy appointment page.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.view.View;

class PrivacyAppointSpan extends SplashActivity.NoUnderlineClickableSpan {
    final SplashActivity activity;

    PrivacyAppointSpan(SplashActivity splashActivity) {
        // The parent span is an inner class of SplashActivity, so it needs this outer instance.
        splashActivity.super();
        this.activity = splashActivity;
    }

    @Override
    public void onClick(View widget) {
        this.activity.openPrivacyAppoint();
    }
}
