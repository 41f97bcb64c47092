/*
 * Fragment base that forwards every lifecycle callback to a lazily created
 * BaseFragmentMvpDelegate, always after the matching super call. It passes itself as the
 * MvpDelegateCallback that supplies createPresenter, setPresenter and getMvpView. The fragment
 * serves as its own view, so a subclass must implement V. The presenter field stays null until
 * setPresenter stores one.
 */
package com.belveren.client.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belveren.client.base.BaseFragment;
import com.belveren.client.mvp.delegate.BaseFragmentMvpDelegate;
import com.belveren.client.mvp.delegate.FragmentMvpDelegate;
import com.belveren.client.mvp.delegate.MvpDelegateCallback;

@SuppressWarnings("ConstantConditions")
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment implements MvpDelegateCallback<V, P> {

    protected FragmentMvpDelegate<V, P> delegate;
    protected P presenter;

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    protected FragmentMvpDelegate<V, P> getDelegate() {
        // Built on the first lifecycle call, not in a constructor. Every later callback reuses the
        // same delegate, so its state lasts from onAttach to onDetach.
        if (delegate == null) {
            delegate = new BaseFragmentMvpDelegate<>(this);
        }
        return delegate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The delegate sees the host context only after super.onAttach has bound the fragment to
        // it.
        getDelegate().onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view is gone at this point; the fragment and its presenter may still be reused
        // if a new view is created.
        getDelegate().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the root view just returned by onCreateView, so the delegate can reach the view
        // hierarchy before onActivityCreated.
        getDelegate().onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public P getPresenter() {
        // Returns whatever setPresenter stored, which is null before that call.
        return presenter;
    }


    @NonNull
    @Override
    public V getMvpView() {
        // The cast is unchecked and holds only when the concrete fragment implements V.
        return (V) this;
    }

    @Override
    public abstract P createPresenter();
}
