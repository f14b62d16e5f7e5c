/*
 * Retrofit converter factory backed by one shared Gson instance. For each requested type it looks
 * up Gson's TypeAdapter and wraps it in a request or response converter. Instances come only from
 * create, because the constructor is private.
 */
package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的转换工厂：请求体用 Gson 序列化，响应体原样返回文本。
 */
public final class ConverterFactory extends Converter.Factory {
    private final Gson gson;

    private ConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ConverterFactory create(Gson gson) {
        return new ConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved on each call from the declared response type. What is done with
        // it is left to GsonResponseBodyConverter.
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same lookup for the request parameter type. The annotations are not consulted, so a
        // converter is returned for any type.
        return new GsonRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
