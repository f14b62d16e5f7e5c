/*
 * Runs on the thread that built CacheManager and reacts to the finish message from CacheClearTask.
 * It dismisses the loading indicator and any dialog, then updates the UI. The type of msg.obj
 * chooses the path: a TextView gets its size text reset and cacheSize zeroed, and a Context gets a
 * toast.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

class CacheHandler extends Handler {
    final CacheManager cacheManager;

    CacheHandler(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void handleMessage(Message msg) {
        ToastLoadingManager.getInstance().dismissLoading();
        super.handleMessage(msg);
        if (this.cacheManager.loadingDialog != null) {
            this.cacheManager.loadingDialog.dismiss();
        }
        if (msg.what == 0) {
            // When CacheClearTask sent a Context, this cast throws a ClassCastException, and the
            // catch branch shows the toast instead.
            try {
                TextView view = (TextView) msg.obj;
                view.setText(R.string.size_zero);
                this.cacheManager.cacheSize = 0;
            } catch (Exception e) {
                Context context = (Context) msg.obj;
                ToastLoadingManager.getInstance().showToastById(context, R.string.clear_success);
            }
        }
    }
}
