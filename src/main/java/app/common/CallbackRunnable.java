/*
 * Delivers a null result to a ResultCallback when posted to a Handler.
 */
package app.common;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;

final class CallbackRunnable implements Runnable {
    final ResultCallback callback;

    CallbackRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onResult(null);
    }
}
