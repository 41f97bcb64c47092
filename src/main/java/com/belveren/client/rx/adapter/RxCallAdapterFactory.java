/*
 * Retrofit call-adapter factory that wraps the stock RxJava adapter. It attaches onErrorResumeNext
 * with ErrorResolver to every Observable it produces, so subscribers receive errors only after
 * that resolver has handled them. When the stock adapter rejects a return type, get returns null,
 * and Retrofit then tries the next factory.
 */
package com.belveren.client.rx.adapter;

import com.belveren.client.rx.ErrorResolver;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

// Retrofit 的 RxJava 适配器，请求出错时统一转为 ApiException
public class RxCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory factory = RxJavaCallAdapterFactory.create();

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The cast only lets adapt accept a Call<Object>; nothing changes at runtime.
        final CallAdapter<Object, ?> adapter = (CallAdapter<Object, ?>) factory.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object result = adapter.adapt(call);
                // Non-Observable results, such as the Single or Completable the stock factory can
                // produce, are returned without the error mapping.
                return result instanceof Observable
                        ? ((Observable<Object>) result).onErrorResumeNext(new ErrorResolver<>()) : result;
            }
        };
    }
}
