/*
 * Web view client that keeps navigation inside the same web view.
 */
package com.zenvirix.view;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class UrlOverrideClient extends WebViewClient {
	final X5WebView wv;

	UrlOverrideClient(X5WebView x5WebView) {
		this.wv = x5WebView;
	}

	/**
	 * 在当前WebView中加载链接
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		// Returning true marks the URL as handled, so only the loadUrl above takes effect.
		return true;
	}
}
