package app.common;

import com.zenvirix.hhsoftlibrarykit.proxy.CommonCallback;

/**
 * Runs the logout callback with a null result on whichever Handler it is posted to.
 */
final class CallbackRunnable implements Runnable {
    final CommonCallback callback;

    CallbackRunnable(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onResult(null);
    }
}
