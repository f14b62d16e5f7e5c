/*
 * Starts an asynchronous download of url into filePath and reports the outcome to listener. The
 * streamed body is written to disk on an I/O thread, mapped to filePath on success or to an empty
 * string when writing fails, and delivered on the main thread to DownloadObserver.
 */
package app.data.download;

import app.data.download.api.DownloadApi;
import app.data.download.api.SchedulerUtils;
import app.net.RetrofitManager;

import com.zenvirix.hhsoftlibrarykit.proxy.DownloadListener;
import com.zenvirix.hhsoftlibrarykit.utils.FileStreamWriter;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class ImageDownloader {
    public static void download(String url, String filePath, DownloadListener listener) {
        RetrofitManager.getInstance().getService("http://api.download-service.example/", DownloadApi.class)
            .downloadFile(url)
            .map(new Function<ResponseBody, String>() {
                @Override public String apply(ResponseBody param) throws Exception {
                    return !FileStreamWriter.writeStream(param.byteStream(), filePath, param.contentLength(), listener) ?
                        "" : filePath;
                }
            })
            .compose(SchedulerUtils.<String>ioMainTransformer())
            .subscribe(new DownloadObserver(listener, filePath));
    }
}
