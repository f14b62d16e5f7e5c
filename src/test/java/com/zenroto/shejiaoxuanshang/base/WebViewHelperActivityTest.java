package com.zenroto.shejiaoxuanshang.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewHelperActivityTest extends AppTestCase {

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the screen shows. */
    static String texts(View v) {
        String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + ";" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static String loaded(WebViewHelperActivity page) {
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static WebViewHelperActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewHelperActivity.class, intent.putExtra("title", "关于我们")).setup().get();
    }

    @Test
    public void explainPageIsFetchedFromTheServerAndLoaded() throws Exception {
        WebViewHelperActivity page = open(new Intent().putExtra("explainId", "24"));
        String url = server.baseUrl() + "explain/24";
        waitUntil(() -> url.equals(loaded(page)));
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h3>关于我们</h3>") && html.contains("悬赏任务与公会交流平台"));

        WebViewHelperActivity direct = open(new Intent().putExtra("url", server.baseUrl() + "notice/1"));
        assertEquals(server.baseUrl() + "notice/1", loaded(direct));

        WebViewHelperActivity missing = open(new Intent().putExtra("explainId", "99"));
        waitUntil(() -> texts(missing.getWindow().getDecorView()).contains("暂无数据"));
    }
}
