/*
 * Clears Glide's disk cache for the given context. Glide requires clearDiskCache to run off the
 * main thread, hence a Runnable.
 */
package app.common;

import android.content.Context;

import com.bumptech.glide.Glide;

class GlideCacheClearTask implements Runnable {
    final GlideCacheHelper owner;
    final Context context;

    GlideCacheClearTask(GlideCacheHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        Glide.get(this.context).clearDiskCache();
    }
}
