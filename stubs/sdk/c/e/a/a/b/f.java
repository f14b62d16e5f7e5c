/*
 * Stand-in for the OkHttp helper library's StringCallback (c.e.a.a.b.f): the body as a string.
 */
package c.e.a.a.b;

import java.io.IOException;

import okhttp3.Response;

public abstract class f extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
