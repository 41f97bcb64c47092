/*
 * Sets up WVJBWebView pages and binds named JavaScript bridge calls to native actions.
 * setupWebView adjusts settings, cookies and the user agent. registerJsHandlers passes each
 * handler name and lambda to webView.a; the lambdas parse data as JSON and call toasts,
 * navigation, copy, browser and share helpers with the given activity. Pages hosted in
 * WebViewActivity also get title bar, close and loading handlers, which act on that activity
 * directly. getAppUser passes its JSON to function.a.
 */
package com.belveren.client.util;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.belveren.client.R;
import com.belveren.client.api.model.User;
import com.belveren.client.base.BaseActivity;
import com.belveren.client.ui.web.WebViewActivity;
import com.gzsll.jsbridge.WVJBWebView;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridgeHelper {

    /**
     * Appended with the app version name to the default user agent, as "/ddz/<version>".
     */
    private static final String UA_APP_TAG = "ddz";

    private WebViewBridgeHelper() {
    }

    /**
     * 通用 WebView 初始化：UA 标记、缓存、禁止混合内容等。
     */
    public static void setupWebView(WVJBWebView webView) {
        WebSettings settings = webView.getSettings();
        // Pages always load from the network. The CookieManager setting is global and affects
        // every WebView in the process. The mixed-content setter exists only from Lollipop.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setUserAgentString(settings.getUserAgentString() + "/" + UA_APP_TAG + "/"
                + AppUtil.getVersionName());
    }

    /**
     * 注册所有 Activity 通用的 Js 处理程序。
     */
    public static void registerJsHandlers(final WVJBWebView webView, final BaseActivity activity) {
        webView.a("getAppUser", (data, function) -> {
            // Logged-in users get their id and token. statusBarHeight is a ratio to the screen
            // width: 48dp plus the status bar height when logged in. For example at density 3 on a
            // 1080 px screen with a 72 px status bar, (144+72)/1080 = 0.2. Logged-out users get
            // empty id and token, and only the status bar height in the ratio.
            User user = AppUtil.getUser();
            JSONObject resultJson = new JSONObject();
            if (user != null) {
                try {
                    resultJson.put("userId", user.getUserId());
                    resultJson.put("token", user.getToken());
                    resultJson.put("bundleId", AppUtil.getAppPackage());
                    resultJson.put("serverVersion", "2");
                    int statusBarHeight = AutoSizeUtils.dp2px(activity, 48) + ScreenUtils.getStatusBarHeight();
                    resultJson.put("statusBarHeight", (statusBarHeight * 1.0f) / ScreenUtils.getScreenSize(activity)[0]);
                } catch (JSONException e) {
                    Log.e("getAppUser_web_failed", e.getMessage());
                }
            } else {
                try {
                    resultJson.put("userId", "");
                    resultJson.put("token", "");
                    resultJson.put("bundleId", AppUtil.getAppPackage());
                    resultJson.put("serverVersion", "2");
                    resultJson.put("statusBarHeight", (ScreenUtils.getStatusBarHeight() * 1.0f) / ScreenUtils.getScreenSize(activity)[0]);
                } catch (JSONException e) {
                    Log.e("getAppUser_web_failed", e.getMessage());
                }
            }
            function.a(resultJson);
        });
        webView.a("showToast", (data, function) -> {
            try {
                // A missing "msg" gives "" through optString; data that is not a JSON object shows
                // state_data_error instead.
                JSONObject jsonObject = new JSONObject(data.toString());
                boolean isPositive = jsonObject.optBoolean("isPositive");
                String msg = jsonObject.optString("msg");
                if (isPositive) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToast(msg);
                }
            } catch (JSONException e) {
                ToastUtils.showToast(R.string.state_data_error);
            }
        });
        webView.a("openNativePage", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String cmd = jsonObject.optString("cmd");
                // The cmd string goes straight to SchemaUtils.openSchema; parse failures are only
                // logged, with no toast.
                SchemaUtils.openSchema(cmd, activity);
            } catch (JSONException e) {
                Log.e("JsBridge", "openNativePage==>Js交互异常");
            }
        });
        webView.a("copyTxt", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String txt = jsonObject.optString("txt");
                AppUtil.copyText(activity, txt);
            } catch (JSONException e) {
                ToastUtils.showToast(R.string.state_data_error);
            }
        });
        webView.a("openInBrowser", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String url = jsonObject.optString("url");
                AppUtil.openBrowsableUri(activity, url);
            } catch (JSONException e) {
                ToastUtils.showToast(R.string.state_data_error);
            }
        });
        webView.a("share", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String shareUrl = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String imgUrl = jsonObject.optString("imgUrl");
                String shareType = jsonObject.optString("shareType");
                // Missing fields are passed as "" through optString; the final argument is always
                // -1.
                NavigationUtils.startShareDialog(activity, shareUrl, title, content, imgUrl, shareType, -1);
            } catch (JSONException e) {
                ToastUtils.showToast(R.string.state_data_error);
            }
        });
        // The extra handlers need WebViewActivity members, so they are added only when the host is
        // one.
        if (activity instanceof WebViewActivity) {
            registerWebViewHandlers(webView, (WebViewActivity) activity);
        }
    }

    private static void registerWebViewHandlers(WVJBWebView webView, WebViewActivity activity) {
        webView.a("changePageTitle", (data, function) -> {
            // The whole call is ignored when the activity has no actionBar.
            if (activity.actionBar != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    boolean visibility = jsonObject.optBoolean("visibility", true);
                    String title = jsonObject.optString("title");
                    String subTitle = jsonObject.optString("subTitle");
                    String subTitleCmd = jsonObject.optString("subTitleCmd");
                    String themeColor = jsonObject.optString("themeColor", "FFFFFF");
                    String themeAlpha = jsonObject.optString("themeAlpha", "FF");
                    String txtColor = jsonObject.optString("txtColor", "333333");
                    String txtAlpha = jsonObject.optString("txtAlpha", "FF");
                    activity.actionBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
                    activity.actionBar.setTitle(title);
                    activity.actionBar.setRTxt(subTitle);
                    activity.setUrl(subTitleCmd);
                    // Colors are built as "#"+alpha+rgb. The defaults give an opaque white
                    // background and #333333 text. Invalid hex makes Color.parseColor throw
                    // IllegalArgumentException, which is caught, but the visibility, title and
                    // subtitle set above are kept.
                    int colorBg = Color.parseColor("#" + themeAlpha + themeColor);
                    activity.actionBar.setMainColorByColor(colorBg);
                    int colorTxt = Color.parseColor("#" + txtAlpha + txtColor);
                    activity.actionBar.setTitleColorByColor(colorTxt);
                    activity.actionBar.setRtxtColorByColor(colorTxt);
                    activity.actionBar.setWebBackColor(colorTxt);
                } catch (JSONException | IllegalArgumentException e) {
                    Log.e("JsBridge", "changePageTitle==>Js交互异常");
                }
            }
        });
        webView.a("closeWebClient", (data, function) -> activity.finish());
        // The loading dialog is made cancelable before it is shown, so the user can dismiss it
        // even if hideCoverLoading never arrives.
        webView.a("showCoverLoading", (data, function) -> activity.getLoadingDialog().setLoadingCancelable(true).show());
        webView.a("hideCoverLoading", (data, function) -> activity.getLoadingDialog().dismiss());
    }
}
