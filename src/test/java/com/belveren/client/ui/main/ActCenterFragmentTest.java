/*
 * Checks the activity-centre tab for a logged-in user. openTab taps the third tab item and waits
 * until fragment tag 2 has its bridge web view. The tests then drive the WebViewClient callbacks
 * and the bridge's message handler by hand. The public helpers shown, request and error read which
 * page-state child is visible, and build the request and error objects a real load would pass in,
 * so error handling runs without a network.
 */
package com.belveren.client.ui.main;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.base.WebUrls;
import com.belveren.client.ui.login.LoginActivity;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 2 (logged in): the activity-centre page in the bridge web view. */
@RunWith(RobolectricTestRunner.class)
public class ActCenterFragmentTest {

    @Test
    public void tabTwoLoadsTheActivityCentreAndRefreshesWhenShownAgain() {
        Stub.login();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            ActCenterFragment f = openTab(c.get());
            // Pins the page address to the stub server's base URL plus the task-center path.
            assertEquals(Stub.SERVER.baseUrl() + "ddz/h5/task-center", WebUrls.buildWebUrl("task-center"));
            assertEquals(WebUrls.buildWebUrl("task-center"), shadowOf(f.webView).getLastLoadedUrl());
            View bar = f.getView().findViewById(R.id.act_bar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals("活动中心", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
            // Until onPageFinished arrives, the page-state layout shows its progress bar.
            assertTrue("loading", shown(f.pslState) instanceof ProgressBar);
            WebViewClient client = shadowOf(f.webView).getWebViewClient();
            client.onPageFinished(f.webView, WebUrls.buildWebUrl("task-center"));
            assertEquals(View.VISIBLE, f.webView.getVisibility());
            // A failed sub-resource leaves the page up. Only a main-frame failure swaps in the
            // error view, and tapping that view reloads the web view exactly once.
            client.onReceivedError(f.webView, request(false), error());
            assertEquals("a failed image leaves the page", View.VISIBLE, f.webView.getVisibility());
            client.onReceivedError(f.webView, request(true), error());
            View errorView = shown(f.pslState);
            assertEquals("网络异常，点击重试", ((TextView) errorView).getText().toString());
            errorView.performClick();
            assertEquals(1, shadowOf(f.webView).getReloadInvocations());
            // The client takes over tel: links itself, while ordinary https pages load in the web
            // view.
            assertTrue(client.shouldOverrideUrlLoading(f.webView, "tel:10086"));
            assertFalse(client.shouldOverrideUrlLoading(f.webView, "https://example.org/"));

            // Switching to tab 0 hides the fragment. Showing it again must push a refresh call
            // into the page through the bridge's JavaScript.
            c.get().findViewById(R.id.ll_item_0).performClick();
            Stub.waitFor(() -> f.isHidden());
            c.get().findViewById(R.id.ll_item_2).performClick();
            Stub.waitFor(() -> !f.isHidden());
            assertTrue(shadowOf(f.webView).getLastEvaluatedJavascript().contains("\"handlerName\":\"refresh\""));
        }
    }

    @Test
    public void pageHandlersActForTheMainScreen() {
        Stub.login();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity act = c.get();
            ActCenterFragment f = openTab(act);
            String before = shadowOf(f.webView).getLastEvaluatedJavascript();
            f.webView.handleMessageFromJs("changePageTitle", "{\"title\":\"x\"}", "cb_1");
            // changePageTitle has no handler on this screen, so no reply script is evaluated and
            // the bar keeps its title.
            assertEquals("only WebViewActivity has changePageTitle", before, shadowOf(f.webView).getLastEvaluatedJavascript());
            assertEquals("活动中心", ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString());

            // Drains the activities started so far, so the next one started can only come from
            // openNativePage.
            while (shadowOf(act).getNextStartedActivity() != null) {
                continue;
            }
            // For the login command the main screen ends the session, shows the toast, opens
            // LoginActivity and removes fragment tag 2.
            f.webView.handleMessageFromJs("openNativePage", "{\"cmd\":\"ddz://app/login\"}", "");
            Stub.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
            assertFalse(AppUtil.isLoggedIn());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            Stub.waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("2") == null);
        }
    }

    private static ActCenterFragment openTab(MainActivity act) {
        act.findViewById(R.id.ll_item_2).performClick();
        Stub.waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("2") != null
                && ((ActCenterFragment) act.getSupportFragmentManager().findFragmentByTag("2")).webView != null);
        return (ActCenterFragment) act.getSupportFragmentManager().findFragmentByTag("2");
    }

    /** The state view (or the web view) now shown in the page-state layout. */
    public static View shown(ViewGroup pageState) {
        // Scans from the last child, so a view added later wins over the content beneath it. Fails
        // the test when no child is visible.
        for (int i = pageState.getChildCount() - 1; i >= 0; i--) {
            if (pageState.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pageState.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shown");
    }

    /** A request for the page itself (main frame) or for a part of it. */
    public static WebResourceRequest request(boolean mainFrame) {
        // The dynamic proxy answers getUrl with the task-center page and every other method with
        // mainFrame, which serves isForMainFrame. Only getUrl and boolean methods may be called on
        // it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(WebUrls.buildWebUrl("task-center")) : mainFrame);
    }

    public static WebResourceError error() {
        // A connection-refused error, the kind a server that does not answer produces.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
    }
}
