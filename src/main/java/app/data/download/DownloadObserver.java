/*
 * Turns the result of a download stream into DownloadListener calls: an empty emitted path becomes
 * onFailure, and a non-empty one becomes onComplete, with .jpg targets first added to the gallery.
 * Stream errors are logged and also become onFailure; subscribe and complete events only log or do
 * nothing.
 */
package app.data.download;

import android.text.TextUtils;
import android.util.Log;

import app.common.ImageCropper;

import com.zenvirix.hhsoftlibrarykit.proxy.DownloadListener;
import com.zenroto.shejiaoxuanshang.base.HuahanApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DownloadObserver implements Observer<String> {
    final DownloadListener callback;
    /**
     * The target path fixed at construction; this value, not the emitted one, decides the gallery
     * step and is the path handed to the gallery.
     */
    final String filePath;

    DownloadObserver(DownloadListener callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override public void onSubscribe(Disposable disposable) {
        Log.i("BaseDataManager", "onSubscribe==");
    }

    @Override public void onNext(String filePath) {
        Log.i("BaseDataManager", "onNext==" + filePath);
        if (null != callback) {
            // an empty result means the file could not be written
            if (TextUtils.isEmpty(filePath)) {
                callback.onFailure("");
            } else {
                // The suffix test is case-sensitive, so a target ending in .JPG is not added.
                if (this.filePath.endsWith(".jpg")) {
                    ImageCropper.insertToGallery(HuahanApplication.getAppContext(), this.filePath);
                }
                callback.onComplete();
            }
        }
    }

    /**
     * Errors are logged and reported to the listener as a failure.
     */
    @Override public void onError(Throwable e) {
        Log.i("BaseDataManager", "onError==" + Log.getStackTraceString(e));
        if (null != callback) {
            callback.onFailure("");
        }
    }

    @Override public void onComplete() {
    }
}
