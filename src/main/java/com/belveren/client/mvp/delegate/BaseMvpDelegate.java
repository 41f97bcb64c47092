/*
 * Lifecycle delegate that asks the host to build a presenter, stores it back on the host and
 * attaches the host's view. Every step other than onCreate and onDestroy is empty.
 */
package com.belveren.client.mvp.delegate;

import android.os.Bundle;

import com.belveren.client.mvp.MvpPresenter;
import com.belveren.client.mvp.MvpView;

// onCreate 创建 presenter 并绑定视图，onDestroy 解绑（退订请求）
public class BaseMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> implements MvpDelegate<V, P> {
    protected final MvpDelegateCallback<V, P> callback;

    public BaseMvpDelegate(MvpDelegateCallback<V, P> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // setPresenter runs before attachView, so the host's presenter is already set if attaching
        // calls back into the view.
        P presenter = callback.createPresenter();
        callback.setPresenter(presenter);
        presenter.attachView(callback.getMvpView());
    }

    @Override
    public void onDestroy() {
        // Reads the presenter back from the host, so the host must return the instance stored in
        // onCreate.
        callback.getPresenter().detachView();
    }

    @Override public void onStart() { }

    @Override public void onRestart() { }

    @Override public void onResume() { }

    @Override public void onPause() { }

    @Override public void onStop() { }
}
