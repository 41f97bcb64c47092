/*
 * Contract listing the Fragment lifecycle steps a host forwards to its delegate, from attach to
 * detach, in the order the framework calls them.
 */
package com.belveren.client.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belveren.client.mvp.MvpPresenter;
import com.belveren.client.mvp.MvpView;

// Fragment 生命周期转发给 presenter 的代理
public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    void onAttach(Context context);

    void onCreate(Bundle bundle);

    void onViewCreated(View view, Bundle bundle);

    void onActivityCreated(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * Can be called several times in one fragment's life, whenever the view is torn down, while
     * onDestroy is called once.
     */
    void onDestroyView();

    void onDestroy();

    void onDetach();
}
