/*
 * Stand-in for the OkHttp helper library's GetBuilder (c.e.a.a.a.a_2): params go into the query.
 */
package c.e.a.a.a;

import c.e.a.a.d.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class a_2 extends d_2 {

    /** params(Map) */
    public a_2 a(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** build() */
    public RequestCall a() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(builder.build()).get().build());
    }
}
