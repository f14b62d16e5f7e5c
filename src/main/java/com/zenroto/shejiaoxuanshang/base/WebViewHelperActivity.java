/*
 * Shows a titled X5 web view page. The URL comes from the "url" extra or, when that is empty, from
 * a server lookup by the "explainId" extra in onRetry. Either way loadWebPage loads it and
 * attaches the progress client, and the status view switches to success. createContentView must
 * run before any load, since it sets the webView and progressBar fields.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.net2.JsonUtil;
import app.net2.UserRequests;
import app.base.BaseLoadActivity;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.view.X5WebView;
import com.zenroto.shejiaoxuanshang.R;

public class WebViewHelperActivity extends BaseLoadActivity {

    private X5WebView webView;
    private String url;
    /**
     * Package-visible so WebViewChromeClient can update it.
     */
    ProgressBar progressBar;


    // 开启硬件加速
    private void enableHardwareAcceleration() {
        // Any exception from setting the window flag is swallowed, so the page still loads without
        // acceleration.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(getIntent().getStringExtra("title"));
        getContentLayout().addView(createContentView());
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            loadWebPage(webView, url);
            getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
        } else {//获取网络url
            // Nothing is loaded here; the loading status stays until onRetry gets a URL.
            getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onRetry() {
        addRequest("getExplainSettingUrl", UserRequests.getExplainSettingUrl(getIntent().getStringExtra("explainId"), (call1, response) -> {
            url = JsonUtil.optJsonString(response.result, "explainsettingUrl");
            if (!TextUtils.isEmpty(url)) {
                loadWebPage(webView, url);
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                // With an empty URL, code 101 shows no-data and any other code shows failure; a
                // request error also shows failure.
                if (101 == response.code) {
                    getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                } else {
                    getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                }
            }
        }, (call12, t) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    public View createContentView() {
        View contentView = View.inflate(getContext(), R.layout.hhsoft_base_activity_webview_help, null);
        progressBar = (ProgressBar) findView(contentView, R.id.progressBar);
        webView = (X5WebView) findView(contentView, R.id.wv_helper);
        return contentView;
    }

    protected void loadWebPage(X5WebView webView, String url) {
        enableHardwareAcceleration();
        webView.loadUrl(url);
        // Each load sets a new chrome client bound to this activity's progress bar.
        webView.setWebChromeClient(new WebViewChromeClient(this, webView));
    }
}
