/*
 * OkHttp interceptor that passes each request on and returns the response unchanged; the context
 * it holds is not read.
 */
package com.belveren.client.rx;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

// 响应拦截：响应原样交给 Gson 解析，失败状态由 HttpObserver 处理
public class ResponseInterceptor implements Interceptor {
    private final Context context;

    public ResponseInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Neither the request nor the response is touched; a failing call throws IOException to
        // the caller.
        return chain.proceed(chain.request());
    }
}
