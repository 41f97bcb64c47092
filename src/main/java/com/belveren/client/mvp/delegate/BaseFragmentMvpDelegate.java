/*
 * Fragment delegate that reuses the base delegate's onCreate and onDestroy handling and adds the
 * fragment-only steps.
 */
package com.belveren.client.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belveren.client.mvp.MvpPresenter;
import com.belveren.client.mvp.MvpView;

// 与页面的代理相同：onCreate 创建 presenter 并绑定视图，onDestroy 解绑；视图重建时 presenter 不变
public class BaseFragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpDelegate<V, P>
        implements FragmentMvpDelegate<V, P> {

    public BaseFragmentMvpDelegate(MvpDelegateCallback<V, P> callback) {
        super(callback);
    }

    /**
     * These five fragment-only steps are empty, so the presenter stays bound from onCreate to
     * onDestroy, and any work added here must keep that pairing.
     */
    @Override public void onAttach(Context context) { }

    @Override public void onViewCreated(View view, Bundle bundle) { }

    @Override public void onActivityCreated(Bundle bundle) { }

    @Override public void onDestroyView() { }

    @Override public void onDetach() { }
}
