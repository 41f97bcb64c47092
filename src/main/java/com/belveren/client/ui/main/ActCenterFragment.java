/*
 * Shows a web page inside a tab through a bridge-enabled web view. onCreateView reads the URL and
 * prepares the action bar and the retry listener; onActivityCreated then installs the web view
 * client, loads the URL and registers the JavaScript handlers. The page-state layout is updated on
 * page start, page finish and main-frame load errors, and a retry reloads the page.
 */
package com.belveren.client.ui.main;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.base.BaseFragment;
import com.belveren.client.base.WebUrls;
import com.belveren.client.util.WebViewBridgeHelper;
import com.belveren.client.widget.ActionBar;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.d;
import com.namcooper.pagestatelayout.PageStateLayout;

/**
 * Web page inside a tab. The URL comes from newInstance and is kept in the fragment arguments, so
 * a fragment the system restores keeps it.
 */
public class ActCenterFragment extends BaseFragment {
    @BindView(R.id.webView)
    WVJBWebView webView;
    @BindView(R.id.psl_state)
    PageStateLayout pslState;
    private String url;

    public static ActCenterFragment newInstance(String url) {

        ActCenterFragment fragment = new ActCenterFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The URL must be read before initActionBar, which compares it, and before initWebView
        // loads it; a fragment made without newInstance has no arguments and fails here.
        url = getArguments().getString("url");
        View root = inflater.inflate(R.layout.fragment_act_center, null);
        setUnbinder(ButterKnife.bind(this, root));
        initActionBar(root);
        setPageStateListener();
        return root;
    }

    public void initWebView() {
        pslState.d();
        WebViewBridgeHelper.setupWebView(webView);
        webView.setWebViewClient(new d(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge URLs go to the superclass handling; any other URL is loaded in place only
                // if it starts with http, e.g. https pages, while every other scheme returns true
                // and is not loaded.
                if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return !url.startsWith("http");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and up the request-based overload below reports errors, so this one
                // acts only on older versions and one failure is not handled twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 非6.0以上版本，有异常，则进行网络异常处理
                    pslState.e();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-frame load changes the page state; failures of images or
                // scripts inside the page are ignored.
                if (request.isForMainFrame()) {
                    // 有异常，则进行网络异常处理
                    pslState.e();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pslState.d();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pslState.a();
            }
        });
        // The page is loaded before the handlers are registered; the host activity must be a
        // BaseActivity or the cast throws.
        webView.loadUrl(url);

        WebViewBridgeHelper.registerJsHandlers(webView, (BaseActivity) getActivity());
    }

    public void setPageStateListener() {
        // With the fragment as listener, a retry click in the page-state layout calls onRetry,
        // which reloads the current page.
        pslState.setOnPageStateClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the tab is shown again; the null check skips the call while no view is
        // bound.
        if (!hidden && webView != null) {
            webView.a("refresh");
        }
    }

    @Override
    public void onRetry() {
        webView.reload();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    @Override
    public void initActionBar(View root) {
        super.initActionBar(root);
        // The action bar is shown, title only, just when the URL equals the task-center web URL;
        // every other page hides it.
        if (WebUrls.buildWebUrl("task-center").equals(url)) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setMode(ActionBar.MODE_JUST_TITLE);
            actionBar.setTitle(R.string.act_center);
        } else {
            actionBar.setVisibility(View.GONE);
        }
    }
}
