package app.data.download.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.a.f;
import retrofit2.a.w;
import retrofit2.a.x;

public interface DownloadApi {
    /**
     * Takes the full address per call and returns the body unparsed as a stream.
     */
    @w @f Observable<ResponseBody> downloadFile(@x String url);
}
