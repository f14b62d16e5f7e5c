/*
 * Reports an image download's result to the picture browser. Success shows a toast naming the
 * saved path and asks the media scanner to index the file; failure shows a fixed toast.
 */
package com.zenroto.shejiaoxuanshang.base;

import com.zenvirix.hhsoftlibrarykit.proxy.DownloadListener;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

class ImageDownloadCallback implements DownloadListener {
    final PictureBrowserActivity activity;
    final String filePath;

    ImageDownloadCallback(PictureBrowserActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    /**
     * Progress is ignored, so no progress UI is updated.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onComplete() {
        ToastLoadingManager.getInstance().showToast(activity.getContext(),
                activity.getString(R.string.down_finish_save_to) + filePath);
        activity.notifyMediaScanner(activity.getContext(), filePath);
    }

    @Override
    public void onFailure(String message) {
        // The failure message is dropped, so the toast text is always the same.
        ToastLoadingManager.getInstance().showToast(activity.getContext(), activity.getString(R.string.down_image_failed));
    }
}
