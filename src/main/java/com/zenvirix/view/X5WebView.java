/*
 * X5 WebView that, when built from XML, installs a UrlOverrideClient bound to itself as its
 * WebViewClient.
 */
package com.zenvirix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5内核WebView，链接都在本WebView中打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new UrlOverrideClient(this));
    }
}
