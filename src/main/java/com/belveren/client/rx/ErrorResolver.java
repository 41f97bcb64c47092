/*
 * Replaces any upstream error with the coded exception from ApiError.toApiError, in the Func1
 * shape that onErrorResumeNext takes.
 */
package com.belveren.client.rx;

import rx.Observable;
import rx.functions.Func1;

public class ErrorResolver<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(ApiError.toApiError(throwable));
    }
}
