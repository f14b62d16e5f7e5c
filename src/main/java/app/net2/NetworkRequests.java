/*
 * Wraps HHSoftNetworkUtils multipart POSTs to the configured server. Each request gets the app
 * version as parameter v and a Bearer access-token header. Responses become an HHSoftBaseResponse:
 * postRequest and the two list methods parse through Gson, using a parameterized wrapper type
 * built from the caller's class, while postRawRequest reads code, msg and result with org.json.
 * Any parsed server code, whether success or not, reaches the success callback. failureCallBack
 * receives network errors and, in the Gson methods, parse failures. Network errors first pass
 * through handleRequestFailure, which starts a token refresh on a 401.
 */
package app.net2;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.AppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.hhsoftlibrarykit.utils.LogUtils;
import com.zenvirix.model.HHSoftResponseJson;
import com.zenvirix.model.HHSoftResponseListJson;
import com.zenroto.shejiaoxuanshang.base.HuahanApplication;
import app.common.UserSession;

import io.reactivex.functions.BiConsumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * <p>
 *     网络请求:集成封装的网络请求
 * </p>
 */

public class NetworkRequests {

    /**
     * 服务器地址：系统属性 app.server.url，未设置时为正式地址
     */
    static String serverUrl() {
        // The property is read on every request and not cached, so setting it redirects all later
        // calls.
        return System.getProperty("app.server.url", "http://api.app-server.example/");
    }

    /**
     * 处理请求返回的错误，401时刷新Token
     */
    public static void handleRequestFailure(Throwable throwable) {
        Log.i("HHSoftNetworkUtils", "failureCallBack: ");
        // Only a throwable whose message is exactly "401" triggers a refresh; null throwables and
        // other messages fall through. The refresh callbacks do nothing, and the failed request is
        // not retried here.
        if (throwable != null && "401".equals(throwable.getMessage())) {
            Log.i("HHSoftNetworkUtils", "failureCallBack: ==" + throwable.getMessage());
            //TOKEN过期则重新刷取Token
            UserApi.refreshAccessToken(UserSession.getRefreshToken(HuahanApplication.getAppContext()), (call, baseResponse) -> {
            }, (r, t) -> {
            });
        }
    }

    /**
     * Parses the body as HHSoftResponseListJson<clazz>. Code 100 fills object with the parsed
     * result and result with its JSON. Code 101 sets object to an empty ArrayList and leaves
     * result unset. Any other code passes only code and msg. params must not be null, and it is
     * modified: its v entry is overwritten.
     */
    public static Call<String> postListRequest(Class clazz, final String path, Map<String, String> params,
                                               final BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               final BiConsumer<Call<String>, Throwable> failureCallBack) {
        params.put("v", AppUtils.getVersionName(HuahanApplication.getAppContext()));
        LogUtils.logInfo("HHSoftNetworkUtils", "paramMap==" + params.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + UserSession.getAccessToken(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");
        // The null argument means no file parts are sent, unlike in postRequestWithParams.
        return HHSoftNetworkUtils.getInstance().request(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, serverUrl(), path, params, null, headers,
                (call, result) -> {
                    try {
                        //对结果进行全面处理
                        Gson gson = new Gson();
                        HHSoftResponseListJson listJson = gson.fromJson(result, parameterizedType(HHSoftResponseListJson.class, clazz));
                        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                        baseResponse.code = listJson.code;
                        baseResponse.msg = listJson.msg;
                        //对结果进行判断处理
                        if (100 == baseResponse.code) {
                            baseResponse.object = listJson.result;
                            baseResponse.result = gson.toJson(listJson.result);
                            success.accept(call, baseResponse);
                        } else if (101 == baseResponse.code) {
                            baseResponse.object = new ArrayList();
                            success.accept(call, baseResponse);
                        } else {
                            success.accept(call, baseResponse);
                        }

                    } catch (Exception e) {
                        // Anything thrown inside the try lands here, including an exception from
                        // success.accept itself. It is reported as a generic "Gson parse fail" and
                        // skips the 401 check.
                        e.printStackTrace();
                        LogUtils.logError("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                        failureCallBack.accept(call, new Throwable("Gson parse fail"));
                    }
                }, (r, throwable) -> {
                    //联网失败
                    handleRequestFailure(throwable);
                    // handleRequestFailure runs first, so any token refresh has already been
                    // started when the caller's failure callback sees the error.
                    failureCallBack.accept(r, throwable);
                });
    }

    /**
     * Skips Gson. Every response goes to success, with code from optInt (0 when absent) and msg
     * and result from optString (an empty string when absent, or a nested object's JSON text). A
     * body that is not a JSON object throws JSONException out of this callback; it is not caught
     * here and is not passed to failureCallBack.
     */
    public static Call<String> postRawRequest(final String path, Map<String, String> params,
                                              final BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              final BiConsumer<Call<String>, Throwable> failureCallBack) {
        params.put("v", AppUtils.getVersionName(HuahanApplication.getAppContext()));
        LogUtils.logInfo("HHSoftNetworkUtils", "paramMap==" + params.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + UserSession.getAccessToken(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");
        return HHSoftNetworkUtils.getInstance().request(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, serverUrl(), path, params, null, headers,
                (call, result) -> {
                    //对结果进行全面处理
                    JSONObject jsonObject = new JSONObject(result);
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    baseResponse.code = jsonObject.optInt("code");
                    baseResponse.msg = jsonObject.optString("msg");
                    baseResponse.result = jsonObject.optString("result");
                    success.accept(call, baseResponse);
                }, (call, throwable) -> {
                    //联网失败
                    handleRequestFailure(throwable);
                    failureCallBack.accept(call, throwable);
                });
    }

    /**
     * 发起POST请求（单个对象解析）
     *
     * @param path            方法名称
     * @param params          请求参数
     * @param success         成功的接口回调
     * @param failureCallBack 失败的接口回调
     */
    public static Call<String> postRequest(final Class clazz, final String path, final Map<String, String> params,
                                           final BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           final BiConsumer<Call<String>, Throwable> failureCallBack) {
        // Single-object counterpart of postListRequest. It has no 101 branch, so such a code
        // arrives with only code and msg, and object left unset.
        params.put("v", AppUtils.getVersionName(HuahanApplication.getAppContext()));
        LogUtils.logInfo("HHSoftNetworkUtils", "paramMap==" + params.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + UserSession.getAccessToken(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");
        return HHSoftNetworkUtils.getInstance().request(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, serverUrl(), path, params, null, headers,
                (call, result) -> {
                    try {
                        //对结果进行全面处理
                        Gson gson = new Gson();
                        // The wrapper type is HHSoftResponseJson<clazz>. For example, passing
                        // AnswerInfo.class gives HHSoftResponseJson<AnswerInfo>, so Gson builds
                        // result as that class.
                        HHSoftResponseJson json = gson.fromJson(result, parameterizedType(HHSoftResponseJson.class, clazz));
                        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                        baseResponse.code = json.code;
                        baseResponse.msg = json.msg;
                        //对结果进行判断处理
                        if (100 == baseResponse.code) {
                            baseResponse.object = json.result;
                            baseResponse.result = gson.toJson(json.result);
                            success.accept(call,baseResponse);
                        } else {
                            success.accept(call,baseResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logError("HHSoftNetworkUtils", "postRequest==" + Log.getStackTraceString(e));
                        failureCallBack.accept(call, new Throwable("Gson parse fail"));
                    }
                }, (call, throwable) -> {
                    //联网失败
                    handleRequestFailure(throwable);
                    failureCallBack.accept(call, throwable);
                });
    }


    /**
     * Builds the generic type that Gson needs to fill a wrapper's type parameter at runtime,
     * because a Class object alone carries no type arguments. The arguments are stored as given.
     */
    static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(args, raw);
    }

    /**
     * Like postListRequest, but also uploads parts. Each uploadParamsMap entry becomes one part
     * from its key and value, and a null or empty map sends none. paramsMap must not be null and
     * gains the v entry.
     */
    public static Call<String> postRequestWithParams(final Class clazz, final String path, Map<String, String> paramsMap, Map<String, String> uploadParamsMap,
                                                     final BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                     final BiConsumer<Call<String>, Throwable> failureCallBack) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (uploadParamsMap != null && uploadParamsMap.size() > 0) {
            for (Map.Entry<String, String> entry : uploadParamsMap.entrySet()) {
                MultipartBody.Part part = HHSoftNetworkUtils.createPart(entry.getKey(), entry.getValue());
                parts.add(part);
            }
        }
        paramsMap.put("v", AppUtils.getVersionName(HuahanApplication.getAppContext()));
        LogUtils.logInfo("HHSoftNetworkUtils", "paramMap==" + paramsMap.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + UserSession.getAccessToken(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");
        return HHSoftNetworkUtils.getInstance().request(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, serverUrl(), path, paramsMap, parts, headers,
                (call, result) -> {
                    try {
                        //对结果进行全面处理
                        Gson gson = new Gson();
                        HHSoftResponseListJson listJson = gson.fromJson(result, parameterizedType(HHSoftResponseListJson.class, clazz));
                        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                        baseResponse.code = listJson.code;
                        baseResponse.msg = listJson.msg;
                        //对结果进行判断处理
                        if (100 == baseResponse.code) {
                            baseResponse.object = listJson.result;
                            baseResponse.result = gson.toJson(listJson.result);
                            success.accept(call, baseResponse);
                        } else if (101 == baseResponse.code) {
                            baseResponse.object = new ArrayList();
                            success.accept(call, baseResponse);
                        } else {
                            //result错误,直接返回给接口调用者
                            success.accept(call, baseResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logError("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                        failureCallBack.accept(call, new Throwable("Gson parse fail"));
                    }
                }, (call, throwable) -> {
                    //联网失败
                    handleRequestFailure(throwable);
                    failureCallBack.accept(call, throwable);
                });
    }
}
