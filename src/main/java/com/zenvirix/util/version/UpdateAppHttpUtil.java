package com.zenvirix.util.version;

import com.vector.update_app.HttpManager;

import java.util.Map;

/**
 * Adapter for the update library's HttpManager. Each method sets the url, applies any params, then
 * hands the outcome to a callback that forwards it to callBack.
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * get请求
     *
     * @param url      链接
     * @param params   参数
     * @param callBack 回调
     */
    @Override
    public void asyncGet(String url, Map<String,
            String> params, final com.vector.update_app.HttpManager.a_2 callBack) {

        // The cast types below must match the object this call returns, or a ClassCastException is
        // thrown; this request is cast to a_2.
        c.e.a.a.a.d_2 httpRequest = c.e.a.a.e.a();
        httpRequest.a(url);
        ((c.e.a.a.a.a_2) httpRequest).a(params);

        ((c.e.a.a.a.a_2) httpRequest).a().b(new AsyncGetCallback(this, callBack));
    }

    /**
     * post请求
     *
     * @param url      链接
     * @param params   参数
     * @param callBack 回调
     */
    @Override
    public void asyncPost(String url, Map<String,
            String> params, final com.vector.update_app.HttpManager.a_2 callBack) {


        // This request is cast to e, not a_2, so the casts must be changed together with this
        // call.
        c.e.a.a.a.d_2 httpRequest = c.e.a.a.e.f();
        httpRequest.a(url);

        ((c.e.a.a.a.e) httpRequest).a(params);

        ((c.e.a.a.a.e) httpRequest).a().b(new AsyncPostCallback(this, callBack));

    }

    /**
     * 下载文件
     *
     * @param url      链接
     * @param path     文件路径
     * @param fileName 文件名
     * @param callBack 下载回调
     */
    @Override
    public void download(String url, String path,
                         String fileName, final com.vector.update_app.HttpManager.b_2 callBack) {

        // No params are sent; path and fileName go to DownloadCallback.
        c.e.a.a.a.d_2 httpRequest = c.e.a.a.e.a();
        httpRequest.a(url);
        ((c.e.a.a.a.a_2) httpRequest).a().b(new DownloadCallback(this, path, fileName, callBack));
    }

}
