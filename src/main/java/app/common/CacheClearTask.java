/*
 * Deletes a cache path on a worker thread and then tells the main-thread handler of CacheManager
 * that clearing finished. CacheManager.clearCache starts it on a new thread after showing a
 * loading indicator. The message it sends tells CacheHandler which feedback to give.
 */
package app.common;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

class CacheClearTask implements Runnable {
    final CacheManager cacheManager;
    final String path;
    final TextView view;
    final Context context;
    final boolean useView;

    CacheClearTask(CacheManager cacheManager, String path, TextView view, Context context, boolean useView) {
        this.cacheManager = cacheManager;
        this.path = path;
        this.view = view;
        this.context = context;
        this.useView = useView;
    }

    @Override
    public void run() {
        this.cacheManager.deleteRecursive(this.path);
        this.view.setTag(this.context);
        Message message = this.cacheManager.handler.obtainMessage();
        message.what = 0;
        // The payload decides what CacheHandler does. A TextView makes it reset the size text to
        // zero, while a Context makes it show a success toast instead.
        if (this.useView) {
            message.obj = this.view;
        } else {
            message.obj = this.context;
        }
        this.cacheManager.handler.sendMessage(message);
    }
}
