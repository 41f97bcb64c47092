/*
 * Contract a presenter follows: it binds to a view through attachView and releases it through
 * detachView.
 */
package com.belveren.client.mvp;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V mvpView);
    void detachView();
}
