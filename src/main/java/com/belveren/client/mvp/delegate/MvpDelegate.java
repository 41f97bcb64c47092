/*
 * Contract for the Activity lifecycle steps a host forwards to its delegate, from creation to
 * destruction.
 */
package com.belveren.client.mvp.delegate;

import android.os.Bundle;

import com.belveren.client.mvp.MvpPresenter;
import com.belveren.client.mvp.MvpView;

// Activity 生命周期转发给 presenter 的代理
public interface MvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    void onCreate(Bundle bundle);

    void onStart();

    /**
     * Called only when a stopped page comes back, between onStop and the next onStart.
     */
    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
