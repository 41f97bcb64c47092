/*
 * Shows a web page in a WVJBWebView with a JavaScript bridge, inside a PageStateLayout.
 * initListeners reads the page URL from the intent extra "url" and sets up the bridge. It then
 * installs a WebViewClient subclass that calls the layout's methods as pages start, finish or
 * fail, loads the URL and registers the JS handlers. A back press steps back through the web
 * history before it closes the activity. The action bar's right text opens the url field through
 * SchemaUtils.
 */
package com.belveren.client.ui.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.BindView;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.util.SchemaUtils;
import com.belveren.client.util.WebViewBridgeHelper;
import com.belveren.client.widget.ActionBar;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.d;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.namcooper.pagestatelayout.f;

public class WebViewActivity extends BaseActivity implements f {

    @BindView(R.id.webView)
    public WVJBWebView webView;

    @BindView(R.id.psl_state)
    PageStateLayout pslState;

    /**
     * Set only through setUrl, never from the intent. onRightTextClick() opens it, so it stays
     * null until setUrl is called.
     */
    private String url;

    // 设置具体的链接
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void initViews() {
        pslState.setOnPageStateClickListener(this);
    }

    @Override
    public void onRightTextClick() {
        SchemaUtils.openSchema(url, this);
    }

    @Override
    public void initData() {
        actionBar.setMode(ActionBar.MODE_WEBVIEW);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // History comes first: the activity closes only when the web view has no page to go back
        // to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRetry() {
        // webView刷新
        webView.reload();
    }

    @Override
    public void initListeners() {
        // 接受上个页面传递过来的url链接
        String url = getIntent().getStringExtra("url");
        // This local url shadows the field, so the value read by onRightTextClick() is unaffected.
        // The bridge is set up before the client is installed and the page is loaded.
        WebViewBridgeHelper.setupWebView(webView);
        // Each override calls its super method before it touches pslState.
        webView.setWebViewClient(new d(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pslState.a();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pslState.d();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M on, errors come through the request-based overload below, so this older
                // callback does nothing there; before M, this is the only one of the two that is
                // called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                // 出现异常界面
                pslState.e();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures change the page state; a failing image or script inside
                // a loaded page does not.
                if (request.isForMainFrame()) {
                    pslState.e();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时终止加载
                handler.cancel();
            }
            // Returning true stops the WebView from loading the URL itself. URLs with the bridge
            // prefix go to the superclass, URLs starting with http load normally, and every other
            // scheme, such as tel: or intent:, is blocked without being opened.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return !url.startsWith("http");
            }
        });
        webView.loadUrl(url);
        WebViewBridgeHelper.registerJsHandlers(webView, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }


}
