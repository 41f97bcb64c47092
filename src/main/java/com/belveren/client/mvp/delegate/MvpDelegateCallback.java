/*
 * Hooks the delegate calls on its host: createPresenter builds a new instance, setPresenter stores
 * it, getPresenter returns it and getMvpView supplies the view to attach.
 */
package com.belveren.client.mvp.delegate;

import com.belveren.client.mvp.MvpPresenter;
import com.belveren.client.mvp.MvpView;

// 由 MvpActivity / MvpFragment 实现，供代理创建并保存 presenter
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
    P createPresenter();

    P getPresenter();

    void setPresenter(P presenter);

    V getMvpView();
}
