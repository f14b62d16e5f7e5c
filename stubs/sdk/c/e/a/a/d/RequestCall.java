/*
 * Stand-in for the OkHttp helper library's RequestCall: sends a built request on okhttp and hands
 * the outcome to the callback on the main thread.
 */
package c.e.a.a.d;

import c.e.a.a.b.Callback;
import c.e.a.a.e;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** execute(Callback) */
    public <T> void b(final Callback<T> callback) {
        // The id is always 0 in this stub, whereas the library passes on the id set on the request
        // builder.
        final int id = 0;
        callback.a(request, id);
        e.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                e.runOnMain(() -> callback.a(call, null, ex, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , response's code is : " + response.code());
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    e.runOnMain(() -> callback.a(result, id));
                } catch (Exception ex) {
                    e.runOnMain(() -> callback.a(call, response, ex, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
