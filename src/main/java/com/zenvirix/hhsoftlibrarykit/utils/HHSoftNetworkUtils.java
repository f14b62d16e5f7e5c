/*
 * Sends multipart form requests through Retrofit's ApiService and hands the outcome to callbacks
 * on the main thread. request turns each text parameter into a plain-text part, adds file parts
 * such as those from createPart, enqueues the call and returns it so callers can cancel it. Every
 * outcome passes through deliver, which drops results of cancelled calls and routes exceptions
 * thrown by the success callback to the failure callback.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.os.Handler;
import android.os.Looper;

import app.net.ApiService;
import app.net.RetrofitManager;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求：通过 Retrofit 发送请求，结果在主线程回调。
 */
public class HHSoftNetworkUtils {
    public enum ContentType {
        MULTIPART_FORM_DATA
    }

    private static final HHSoftNetworkUtils instance = new HHSoftNetworkUtils();
    /**
     * Callback work is posted onto the main looper, so callbacks may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HHSoftNetworkUtils getInstance() {
        return instance;
    }

    /**
     * 把本地文件包装成表单的文件字段
     */
    public static MultipartBody.Part createPart(String key, String filePath) {
        File file = new File(filePath);
        // Files are sent as application/octet-stream under their own file names.
        return MultipartBody.Part.createFormData(key, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * 发送请求，成功时回调返回的文本，联网失败或 HTTP 错误时回调异常（HTTP 错误的 message 为状态码）
     */
    public Call<String> request(ContentType contentType, String baseUrl, String path, Map<String, String> params,
                                List<MultipartBody.Part> parts, Map<String, String> headers,
                                BiConsumer<Call<String>, String> success, BiConsumer<Call<String>, Throwable> failure) {
        Map<String, RequestBody> fields = new HashMap<>();
        MediaType textType = MediaType.parse("text/plain; charset=UTF-8");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // params can't be null; a null value is sent as an empty string.
            fields.put(entry.getKey(), RequestBody.create(textType, entry.getValue() == null ? "" : entry.getValue()));
        }
        ApiService service = RetrofitManager.getInstance().getService(baseUrl, ApiService.class);
        // A null parts list becomes an empty one, so the form may carry text fields only.
        Call<String> call = service.uploadFilesWithForm(path, headers, fields, parts == null ? new ArrayList<>() : parts);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                if (response.isSuccessful()) {
                    deliver(c, () -> success.accept(c, response.body()), failure);
                } else {
                    // An HTTP error becomes a Throwable whose message is the status code, for
                    // example "404".
                    deliver(c, () -> failure.accept(c, new Throwable(String.valueOf(response.code()))), failure);
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                deliver(c, () -> failure.accept(c, t), failure);
            }
        });
        return call;
    }

    private interface Delivery {
        void run() throws Exception;
    }

    private void deliver(Call<String> call, Delivery delivery, BiConsumer<Call<String>, Throwable> failure) {
        mainHandler.post(() -> {
            // Cancelled calls get neither callback.
            if (call.isCanceled()) {
                return;
            }
            try {
                delivery.run();
            } catch (Exception e) {
                LogUtils.logError("HHSoftNetworkUtils", "request==" + e);
                try {
                    // If the failure callback itself throws, it runs once more with that
                    // exception, and a second throw is dropped.
                    failure.accept(call, e);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
