/*
 * Fragment counterpart of the page base. It finds the title bar only when a subclass calls
 * initActionBar with its root view, and it creates a loading dialog tied to the host activity on
 * first use. It also collects Rx subscriptions. The retry callbacks i and v route to onRetry.
 */
package com.belveren.client.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belveren.client.R;
import com.belveren.client.widget.ActionBar;
import com.belveren.client.widget.LoadingDialog;
import com.namcooper.pagestatelayout.f;

import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

// 子类在 onCreateView 中绑定视图并 setUnbinder；视图销毁时解绑并退订 addSubscription 的订阅
public abstract class BaseFragment extends Fragment implements f {
    protected ActionBar actionBar;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;

    public void initActionBar(View root) {
        actionBar = root.findViewById(R.id.act_bar);
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            // Uses getActivity(), which is null while the fragment is not attached, so call this
            // only while attached.
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    // 页面状态布局的错误页、空页被点击时重试
    public void onRetry() {
    }

    @Override
    public void i() {
        onRetry();
    }

    @Override
    public void n() {
    }

    @Override
    public void v() {
        onRetry();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // clear, not unsubscribe, keeps the composite usable, so subscriptions added after the
            // view is recreated still work while the fragment lives.
            subscriptions.clear();
        }
        if (unbinder != null) {
            // Skipped when the subclass never called setUnbinder.
            unbinder.unbind();
        }
    }
}
