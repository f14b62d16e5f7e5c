/*
 * Keeps one lazily created helper. Its clear method empties Glide's memory cache on the calling
 * thread and starts a new thread that runs GlideCacheClearTask.
 */
package app.common;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 清除Glide图片缓存
 */
public class GlideCacheHelper {
    private static GlideCacheHelper instance;

    public static GlideCacheHelper getInstance() {
        if (instance == null) {
            instance = new GlideCacheHelper();
        }
        return instance;
    }

    /**
     * 须在主线程调用：内存缓存在此清除，磁盘缓存在子线程清除
     */
    public void clear(Context context) {
        Glide.get(context).clearMemory();
        new Thread(new GlideCacheClearTask(this, context)).start();
    }
}
