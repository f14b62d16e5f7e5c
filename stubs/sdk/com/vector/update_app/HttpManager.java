/*
 * Stand-in for update-app's (com.qianwen:update-app, not served) com.vector.update_app.HttpManager
 * under the obfuscated names its callers use: a_2 = Callback, b_2 = FileCallback.
 */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, a_2 callBack);

    void asyncPost(String url, Map<String, String> params, a_2 callBack);

    void download(String url, String path, String fileName, b_2 callback);

    /** Callback */
    interface a_2 {
        /** onError */
        void a(String error);

        /** onResponse */
        void b(String result);
    }

    /** FileCallback */
    interface b_2 {
        /** onProgress */
        void a(float progress, long total);

        /** onBefore */
        void a();

        /** onError */
        void a(String error);

        /** onResponse */
        void a(File file);
    }
}
