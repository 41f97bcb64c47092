/*
 * Helper that moves an Observable's subscription work onto the io thread pool and delivers its
 * results on the Android main thread.
 */
package com.belveren.client.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RxUtils {

    private RxUtils() {
    }

    // 请求在 io 线程执行，结果回到主线程
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        // subscribeOn sets where the work starts wherever it sits in the chain, while observeOn
        // affects only the operators after it.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
