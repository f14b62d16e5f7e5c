/*
 * Stand-in for the OkHttp helper library (OkHttpUtils, com.zhy.http.okhttp, not served) under the
 * obfuscated names its callers use: c.e.a.a.e = OkHttpUtils. Requests run on the okhttp 3 in the
 * build; results come back on the main thread.
 */
package c.e.a.a;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class e {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** get() */
    public static c.e.a.a.a.a_2 a() {
        return new c.e.a.a.a.a_2();
    }

    /** post() */
    public static c.e.a.a.a.e f() {
        return new c.e.a.a.a.e();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
