/*
 * Retrofit endpoint that GETs any full URL and streams the body rather than buffering it in
 * memory.
 */
package app.data.download.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming @GET Observable<ResponseBody> downloadFile(@Url String url);
}
