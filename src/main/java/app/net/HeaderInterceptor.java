/*
 * OkHttp interceptor that copies every outgoing request, adds each entry of the given header map
 * to it, and passes the new request down the chain. RetrofitManager installs it only when it
 * builds a client with a non-null header map.
 */
package app.net;

import com.zenvirix.hhsoftlibrarykit.utils.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.logInfo("HHSoftRetrofitManager", "getOkHttpClient==intercept==");
        Request.Builder requestBuilder = chain.request().newBuilder();
        Set<String> keys = headers.keySet();
        // addHeader appends rather than replaces, so an existing header of the same name is kept
        // alongside.
        for (String key : keys) {
            String value = (String) headers.get(key);
            requestBuilder.addHeader(key, value);
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    final Map headers;
    final RetrofitManager manager;


    HeaderInterceptor(RetrofitManager manager, Map mapHeaders) {
        this.manager = manager;
        this.headers = mapHeaders;
    }

}
