/*
 * View contract for a page that loads data of type T, shows or appends it, reports results, and
 * shows loading, empty and load-more states.
 */
package com.belveren.client.mvp;

public interface PageView<T> extends MvpView {
    void showLoading();

    void showData(T t);

    void showResult(boolean success, String message);

    void appendData(T t);

    void setLoadMoreEnabled(boolean enabled);

    void hideLoading();

    void showEmpty();
}
