/*
 * OkHttp interceptor that passes each request on unchanged and returns the response from the rest
 * of the chain; the context it holds is not read.
 */
package com.belveren.client.rx;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

// 请求拦截：公共请求头已由 RetrofitClient 添加，请求原样发出
public class RequestInterceptor implements Interceptor {
    private final Context context;

    public RequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // proceed sends the request down the chain and blocks until its response comes back.
        return chain.proceed(chain.request());
    }
}
