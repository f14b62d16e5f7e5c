/*
 * Computes the size of a cache path in the background and shows it in a TextView, formatted as KB
 * or MB. It also stores the figure in the shared cacheSize of CacheManager, which clearCache later
 * checks.
 */
package app.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

class CacheSizeTask extends AsyncTask<Void, Void, Long> {
    final CacheManager cacheManager;
    final String path;
    final Context context;
    final TextView sizeView;

    CacheSizeTask(CacheManager cacheManager, String path, Context context, TextView sizeView) {
        this.cacheManager = cacheManager;
        this.path = path;
        this.context = context;
        this.sizeView = sizeView;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        // Integer division turns bytes into whole KB. For example, 5000 bytes becomes 4 KB, and
        // anything under 1024 bytes becomes 0.
        return this.cacheManager.calculateSize(this.path) / 1024;
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        // A cancelled task leaves cacheSize and the view unchanged.
        if (this.isCancelled()) {
            return;
        }
        this.cacheManager.cacheSize = result;
        String showSize;

        // At 1024 KB or more, the value is converted to MB and stored that way. For example, 3072
        // KB becomes 3.0 and shows as "3.00" plus the MB suffix.
        if (this.cacheManager.cacheSize >= 1024) {
            this.cacheManager.cacheSize = this.cacheManager.cacheSize / 1024;
            showSize = String.format("%.2f", this.cacheManager.cacheSize) + this.context.getString(R.string.Mb);
        } else {
            showSize = String.format("%.2f", this.cacheManager.cacheSize) + this.context.getString(R.string.kb);
        }

        Log.i("cyb", "缓存大小 showSize==" + showSize);
        this.sizeView.setText(showSize);
    }
}
