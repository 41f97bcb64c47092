/*
 * A dialog that hosts a bridge-enabled WebView for one page. newInstance stores the activity and
 * the url. onCreate configures the WebView, registers the bridge handlers against that activity
 * and then loads the page. Dismissing the dialog destroys the WebView.
 */
package com.belveren.client.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belveren.client.R;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.base.BaseDialog;
import com.belveren.client.util.WebViewBridgeHelper;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.d;

/**
 * Shows the page behind an announcement's jumpUrl over the current screen. The page talks to the
 * app through the JS bridge, so its share buttons open ShareDialog.
 */
public class ShareDialog2 extends BaseDialog {
    private Activity activity;
    private String url;

    /**
     * activity must be a BaseActivity: the bridge handlers are registered on it.
     */
    public static ShareDialog2 newInstance(Activity activity, String url) {
        // The fields are assigned before show(), which is what runs onCreate and reads them.
        ShareDialog2 dialog = new ShareDialog2(activity, R.style.CommonDialog);
        dialog.activity = activity;
        dialog.url = url;
        return dialog;
    }

    public ShareDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share2);
        WVJBWebView webView = findViewById(R.id.wv_share);
        WebViewBridgeHelper.setupWebView(webView);
        webView.setWebViewClient(new d(webView));
        // The cast throws ClassCastException for any other Activity. Handlers are registered
        // before loadUrl, so calls the page makes while loading find them.
        WebViewBridgeHelper.registerJsHandlers(webView, (BaseActivity) activity);
        webView.loadUrl(url);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.fl_root).setOnClickListener(v -> dismiss());
        findViewById(R.id.ll_holder).setOnClickListener(v -> {
        });
        // Once dismissed, the WebView is gone, so every new display needs a fresh instance from
        // newInstance.
        setOnDismissListener(dialog -> webView.destroy());
    }
}
