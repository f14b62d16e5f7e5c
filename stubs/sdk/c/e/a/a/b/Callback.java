/*
 * Stand-in for the OkHttp helper library's Callback<T> under the obfuscated member names its
 * subclasses override: a(Request,int) onBefore, a(float,long,int) inProgress,
 * a(Call,Response,Exception,int) onError, a(T,int) onResponse, a(Exception,Response) validateError.
 */
package c.e.a.a.b;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** onBefore：请求发出前，在调用线程 */
    public void a(Request request, int id) {
    }

    /** inProgress：下载进度，在主线程 */
    public void a(float progress, long total, int id) {
    }

    /** onError */
    public abstract void a(Call call, Response response, Exception e, int id);

    /** onResponse */
    public abstract void a(T response, int id);

    /** validateError：失败的说明文字 */
    public String a(Exception e, Response response) {
        return response != null ? "请求失败：" + response.code() : "网络错误：" + e.getMessage();
    }

    /** 在后台线程把响应转成结果 */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;
}
