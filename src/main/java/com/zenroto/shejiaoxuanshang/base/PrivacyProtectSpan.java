/*
 * Clickable span for the first bracketed title in the privacy dialog text. A click opens the
 * privacy protection web page through SplashActivity.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.view.View;

class PrivacyProtectSpan extends SplashActivity.NoUnderlineClickableSpan {
    final SplashActivity activity;

    PrivacyProtectSpan(SplashActivity splashActivity) {
        splashActivity.super();
        this.activity = splashActivity;
    }

    @Override
    public void onClick(View widget) {
        this.activity.openPrivacyProtect();
    }
}
