package com.belveren.client.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belveren.client.mvp.MvpPresenter;
import com.belveren.client.mvp.MvpView;

// onCreate 创建 presenter 并绑定视图，onDestroy 解绑；视图重建时 presenter 不变
public class BaseFragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> implements FragmentMvpDelegate<V, P> {
    protected final MvpDelegateCallback<V, P> callback;

    public BaseFragmentMvpDelegate(MvpDelegateCallback<V, P> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        P presenter = callback.createPresenter();
        callback.setPresenter(presenter);
        presenter.attachView(callback.getMvpView());
    }

    @Override
    public void onDestroy() {
        callback.getPresenter().detachView();
    }

    @Override public void onAttach(Context context) { }

    @Override public void onViewCreated(View view, Bundle bundle) { }

    @Override public void onActivityCreated(Bundle bundle) { }

    @Override public void onStart() { }

    @Override public void onResume() { }

    @Override public void onPause() { }

    @Override public void onStop() { }

    @Override public void onDestroyView() { }

    @Override public void onDetach() { }
}
