/*
 * Hands out Retrofit service proxies from one process-wide manager, building and caching one
 * Retrofit instance per base URL. Each instance uses an OkHttp client with 20-minute timeouts, a
 * converter factory built on lenient Gson and the RxJava2 call adapter. The cached instance is
 * reused for every later service of the same URL.
 */
package app.net;

import android.text.TextUtils;

import app.net.convert.ConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    private Map<String, Retrofit> services ;

    public RetrofitManager() {
        services = new HashMap<>();
    }

    private OkHttpClient createClient(Map<String, String> mapHeaders) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (mapHeaders != null) {
            clientBuilder.addInterceptor(new HeaderInterceptor(this, mapHeaders));
        }
        // callTimeout bounds the whole call, while the others bound the connect, each read and
        // each write.
        clientBuilder.callTimeout(20, TimeUnit.MINUTES);
        clientBuilder.connectTimeout(20, TimeUnit.MINUTES);
        clientBuilder.readTimeout(20, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(20, TimeUnit.MINUTES);
        return clientBuilder.build();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the manager is created
     * lazily and once.
     */
    private static class InstanceHolder {

        static RetrofitManager instance = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return InstanceHolder.instance;
    }


    public <T> T getService(String remoteUrl, Class<T> clazz) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return null;
        }

        if (!services.containsKey(remoteUrl)) {
            GsonBuilder gsonbuilder = new GsonBuilder();
            gsonbuilder.setLenient();
            Gson gson = gsonbuilder.create();
            Retrofit.Builder retrofitBuilder= new Retrofit.Builder();
            retrofitBuilder.client(createClient(null));
            retrofitBuilder.addConverterFactory(ConverterFactory.create(gson));
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // Retrofit requires a base URL whose path ends with a slash and throws otherwise, in
            // which case nothing is cached.
            retrofitBuilder.baseUrl(remoteUrl);
            Retrofit retrofit = retrofitBuilder.build();
            services.put(remoteUrl, retrofit);
        }
        return services.get(remoteUrl).create(clazz);
    }
}
