/*
 * Shared base for pages. It sets the layout, binds views, wires the optional title bar and calls
 * the three init hooks. It creates one loading dialog per page on first use and collects Rx
 * subscriptions so they are all cancelled in onDestroy. The page-state callbacks i and v both
 * route to onRetry, and the title bar's left button closes the page.
 */
package com.belveren.client.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belveren.client.R;
import com.belveren.client.widget.ActionBar;
import com.belveren.client.widget.LoadingDialog;
import com.namcooper.pagestatelayout.f;

import butterknife.ButterKnife;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * onCreate: setContentView(getLayoutId()), ButterKnife.bind, act_bar lookup (null when the layout
 * has none), then initViews(), initData(), initListeners().
 */
public abstract class BaseActivity extends AppCompatActivity implements ActionBar.OnBarClickListener, f {
    public ActionBar actionBar;
    private LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        actionBar = findViewById(R.id.act_bar);
        if (actionBar != null) {
            actionBar.setOnBarClickListener(this);
        }
        // The hooks run after ButterKnife.bind, so bound fields are ready inside them.
        initViews();
        initData();
        initListeners();
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public Activity getActivity() {
        return this;
    }

    public LoadingDialog getLoadingDialog() {
        // Created on first use and reused, so repeated showLoading calls show the same dialog
        // instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public void showLoading() {
        getLoadingDialog().show();
    }

    public void addSubscription(Subscription subscription) {
        // Created lazily, so a page that never subscribes allocates nothing.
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

    /**
     * n performs no action; only i and v trigger onRetry.
     */
    @Override
    public void n() {
    }

    @Override
    public void v() {
        onRetry();
    }

    @Override
    public void onLeftClick() {
        // Default handling for the title bar's left button; subclasses override it to do more than
        // close the page.
        finish();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onRightTextClick() {
    }

    @Override
    protected void onDestroy() {
        // unsubscribe, unlike clear, leaves the composite unusable, and anything added afterwards
        // is unsubscribed at once; that is fine here because the page is ending.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }
}
