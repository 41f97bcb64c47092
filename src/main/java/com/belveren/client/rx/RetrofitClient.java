/*
 * Builds the app's configured ApiService from two parts: an OkHttp client whose interceptors add
 * identity and app headers to every request, and a Retrofit instance that parses JSON with a
 * customised Gson and returns calls through RxCallAdapterFactory. ApiFactory constructs this class
 * and caches the result, so the base URL and the interceptors stay fixed for the life of that
 * instance.
 */
package com.belveren.client.rx;

import android.text.TextUtils;

import com.belveren.client.App;
import com.belveren.client.rx.adapter.RxCallAdapterFactory;
import com.belveren.client.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String TAG = "ApiRetrofit";
    /**
     * 连接超时 setConnectTimeout
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 20;

    /**
     * 发送数据超时 setWriteTimeout
     */
    private static final int WRITE_TIMEOUT_SECONDS = 60;
    /**
     * 读取响应数据超时 setReadTimeout
     */
    private static final int READ_TIMEOUT_SECONDS = 60;

    private static final String JSON_TYPE = "json";

    ApiService apiService;

    public RetrofitClient() {
        // OkHttp calls application interceptors in the order they were added, so this one runs
        // first and the later interceptors and the logger see the request with these headers.
        final Interceptor headerInterceptor = chain -> {
            Request request = chain.request();
            HttpUrl httpUrl = request.url().newBuilder()
                    .build();
            Request.Builder builder = request.newBuilder().url(httpUrl);

            // These values are read on every request rather than captured once, so a login or
            // logout takes effect without rebuilding the client. An empty or null id or token
            // leaves that header out.
            String userId = AppUtil.getUserId();
            String userToken = AppUtil.getUserToken();
            if (!TextUtils.isEmpty(userId)) {
                builder.addHeader("userId", userId);
            }
            if (!TextUtils.isEmpty(userToken)) {
                builder.addHeader("token", userToken);
            }
            builder.addHeader("serverVersion", "2")
                    .addHeader("appVersion", AppUtil.getVersionName())
                    .addHeader("channel", AppUtil.getAppChannel())
                    .addHeader("bundleId", AppUtil.getAppPackage())
                    .addHeader("deviceType", "0")
                    .addHeader("checkStatus", AppUtil.getPlatformId());

            request = builder.build();
            return chain.proceed(request);
        };

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new RequestInterceptor(App.getInstance()))
                .addInterceptor(new ResponseInterceptor(App.getInstance()))
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();


        // ApiUrl.getBaseUrl is read only here, so switching to the backup URL needs a new
        // RetrofitClient through ApiFactory.reset.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiUrl.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 定制化gson
     */
    public Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields are read and written using this pattern.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Null fields of outgoing objects are written as JSON null instead of being omitted.
        gsonBuilder.serializeNulls();
        // Together with StringNullAdapter, a JSON null string is read as an empty string, so
        // {"name":null} yields a name of "", while a null String field is still written out as
        // null.
        gsonBuilder.registerTypeAdapterFactory(new StringAdapterFactory());
        return gsonBuilder.create();
    }

    /**
     * 字符串null = -> ''
     */
    public static class StringNullAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            // json 中的 null 读为空字符串
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts a JSON number and returns its text, but a boolean, array or
            // object here makes it throw.
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter out, String s) throws IOException {
            // null 写为 json 的 null
            if (s == null) {
                out.nullValue();
            } else {
                out.value(s);
            }
        }
    }

    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Only exact String fields match. Returning null tells Gson to try the next factory,
            // so every other type keeps its default adapter.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }


    public ApiService getApiService() {
        return apiService;
    }
}
