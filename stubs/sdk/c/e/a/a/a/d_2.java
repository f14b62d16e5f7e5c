/*
 * Stand-in for the OkHttp helper library's OkHttpRequestBuilder (c.e.a.a.a.d_2): the url and the
 * params of a request being built.
 */
package c.e.a.a.a;

import java.util.Map;

public abstract class d_2 {

    protected String url;
    protected Map<String, String> params;

    /** url(String) */
    public d_2 a(String url) {
        this.url = url;
        return this;
    }
}
