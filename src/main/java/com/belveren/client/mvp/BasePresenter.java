/*
 * Base presenter that holds the attached view and gathers Rx subscriptions so they can all be
 * cancelled together when the view detaches. Every presenter shares one static ApiService taken
 * from ApiFactory.
 */
package com.belveren.client.mvp;

import android.support.annotation.NonNull;

import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.ApiService;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    public final static ApiService apiService = ApiFactory.getService();
    private CompositeSubscription subscriptions;
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @NonNull
    public V getView() {
        return view;
    }

    public void addSubscription(Subscription subscription) {
        // The composite is created on first use, so a presenter that never subscribes never
        // allocates one, and detachView then has nothing to cancel.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void detachView() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
