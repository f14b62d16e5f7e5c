/*
 * Declares the Retrofit calls used for HTTP: JSON posts, form posts, GET with query parameters and
 * multipart uploads. Each takes a full or base-relative URL per call and returns the response body
 * as a String Call. Variants with a header map add those headers to that single request.
 */
package app.net;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    Call<String> postJson(@Url String url, @Body RequestBody body);

    @POST
    Call<String> postJsonWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @Multipart
    @POST
    Call<String> uploadFilesWithForm(@Url String url, @HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    /**
     * Retrofit rejects null keys or values in field and query maps, so callers must filter them
     * out.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postFormFields(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, String> params);

    @Multipart
    @POST
    Call<String> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
}
