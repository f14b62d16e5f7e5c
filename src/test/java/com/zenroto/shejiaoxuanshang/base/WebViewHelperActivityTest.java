/*
 * Checks the web page screen in two modes. With an explain id, the page address comes from the
 * server; with a url extra, that address is loaded directly. shown() walks the view tree depth
 * first and joins each visible TextView's text and each WebView's last loaded URL, each followed
 * by ";", so a test can search one string. An unknown explain id must lead to the no-data text.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewHelperActivityTest extends AppTestCase {

    /** The texts the screen shows, and the page its web view loaded last. */
    static String shown(View v) {
        // A view that is neither a visible TextView nor a WebView adds nothing, and each view adds
        // at most one entry.
        String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + ";" : "";
        s += v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() + ";" : "";
        // The instanceof test is in the loop condition, so plain views end the recursion without a
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += shown(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static View open(Intent intent) {
        return Robolectric.buildActivity(WebViewHelperActivity.class, intent.putExtra("title", "关于我们")).setup().get()
                .getWindow().getDecorView();
    }

    @Test
    public void explainPageIsFetchedFromTheServerAndLoaded() throws Exception {
        View page = open(new Intent().putExtra("explainId", "24"));
        String url = server.baseUrl() + "explain/24";
        waitUntil(() -> shown(page).contains(url));
        assertTrue(shown(page).contains("关于我们"));
        // The test fetches the explain page itself to check that the server's HTML carries the
        // expected heading and text.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h3>关于我们</h3>") && html.contains("悬赏任务与公会交流平台"));

        // The trailing ";" makes the match cover the whole loaded URL, so for example "notice/10"
        // would not match "notice/1;".
        assertTrue(shown(open(new Intent().putExtra("url", server.baseUrl() + "notice/1"))).contains(server.baseUrl() + "notice/1;"));

        View missing = open(new Intent().putExtra("explainId", "99"));
        waitUntil(() -> shown(missing).contains("暂无数据"));
    }
}
