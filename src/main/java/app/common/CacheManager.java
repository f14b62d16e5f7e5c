/*
 * Works out and clears a file-based cache through one shared instance. loadCacheSize runs
 * CacheSizeTask, which walks the tree and stores the size in cacheSize. clearCache reads that
 * value to skip empty caches, then hands deletion to CacheClearTask on a new thread. The result
 * comes back through the CacheHandler built in the constructor. The package-private fields are
 * shared state that those helper classes read and write.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

import java.io.File;

/**
 * 缓存管理类
 */
public class CacheManager {
    private static CacheManager instance;
    private final int mode = 0;
    /**
     * Holds KB, or MB when the size reached 1024 KB, as set by CacheSizeTask. CacheHandler resets
     * it to 0 after a clear with a view.
     */
    float cacheSize = 0;
    Handler handler;
    Dialog loadingDialog;

    private AsyncTask<Void, Void, Long> sizeTask;

    public CacheManager() {
        // The Handler takes the Looper of the constructing thread, so the first getInstance call
        // must come from a thread that has one, normally the main thread.
        handler = new CacheHandler(this);
    }

    // 获取缓存的大小
    final long calculateSize(String path) {
        File file = new File(path);
        long dataSize = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // An empty directory, or one that listFiles cannot read (null), adds 0 bytes.
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        dataSize += calculateSize(files[i].getAbsolutePath());
                    }
                }
            } else {
                dataSize += file.length();
            }
        }
        return dataSize;
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    //获取缓存大小.参数path:缓存路径
    @SuppressLint("StaticFieldLeak")
    public void loadCacheSize(String path, TextView sizeView, Context context) {
        Log.i("cyb", "缓存getCacheSize==");
        this.sizeTask = new CacheSizeTask(this, path, context, sizeView);
        this.sizeTask.execute();
    }

    // 清除缓存,path:缓存的路径
    public void clearCache(String path, TextView view, Context context, boolean useView) {

        // This skip only applies when the caller passes a view. With useView false, clearing
        // always goes ahead, even when the known size is zero.
        if (this.cacheSize == 0 && useView) {
            ToastLoadingManager.getInstance().showToastById(context, R.string.no_clear);
            return;
        }

        ToastLoadingManager.getInstance().showLoadingById(context, R.string.clearing);

        new Thread(new CacheClearTask(this, path, view, context, useView)).start();
    }

    // 删除文件或文件夹
    final void deleteRecursive(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file2 : files) {
                        deleteRecursive(file2.getAbsolutePath());
                    }
                }
                // The directory is deleted after its children because File.delete fails on a
                // non-empty directory.
                file.delete();
            }
        }
    }
}
