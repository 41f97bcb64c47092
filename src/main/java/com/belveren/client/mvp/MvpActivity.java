/*
 * Activity base that forwards each lifecycle callback to a lazily created BaseMvpDelegate. It
 * passes itself as the MvpDelegateCallback that supplies createPresenter, setPresenter and
 * getMvpView. The activity serves as its own view, so a subclass must implement V.
 */
package com.belveren.client.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belveren.client.base.BaseActivity;
import com.belveren.client.mvp.delegate.BaseMvpDelegate;
import com.belveren.client.mvp.delegate.MvpDelegate;
import com.belveren.client.mvp.delegate.MvpDelegateCallback;

@SuppressWarnings("ConstantConditions")
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpDelegateCallback<V, P> {

    protected MvpDelegate<V, P> delegate;
    protected P presenter;

    @NonNull
    protected MvpDelegate<V, P> getMvpDelegate() {
        // Every callback goes through here, so all of them share one delegate for the activity's
        // whole life.
        if (delegate == null) {
            delegate = new BaseMvpDelegate<>(this);
        }
        return delegate;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other callbacks, the delegate runs before super.onCreate, so whatever it sets
        // up already exists when BaseActivity's onCreate runs.
        getMvpDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }


    @NonNull
    @Override
    public P getPresenter() {
        // Returns whatever setPresenter stored, which is null until that call is made.
        return presenter;
    }

    @NonNull
    @Override
    public V getMvpView() {
        // The cast is unchecked, so it holds only when the concrete activity implements V.
        return (V) this;
    }

    @NonNull
    @Override
    public abstract P createPresenter();

}
