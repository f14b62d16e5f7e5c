/*
 * Mirrors X5 page loading progress onto the helper activity's progress bar.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.view.View;

import com.zenvirix.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewHelperActivity activity;
    final X5WebView webView;

    WebViewChromeClient(WebViewHelperActivity webViewHelperActivity, X5WebView x5WebView) {
        this.activity = webViewHelperActivity;
        this.webView = x5WebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is hidden; any other value shows the bar at that value, e.g. 40 leaves it
        // visible and 40 filled.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(this.webView, newProgress);
    }
}
