// Stand-in for the unserved JS-bridge library com.gzsll.jsbridge: the bridge's WebViewClient,
// which takes the bridge's own wvjbscheme URLs and sets the bridge up in each loaded page.
package com.gzsll.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class d extends WebViewClient {

    private final WVJBWebView webView;

    public d(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("wvjbscheme")) {
            // A page asks for the bridge (wvjbscheme://__BRIDGE_LOADED__): set it up, load nothing.
            webView.injectBridge();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
