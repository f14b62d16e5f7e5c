/*
 * Stand-in for the OkHttp helper library's PostFormBuilder (c.e.a.a.a.e): params go into a form
 * body.
 */
package c.e.a.a.a;

import c.e.a.a.d.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class e extends d_2 {

    /** params(Map) */
    public e a(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** build() */
    public RequestCall a() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
