/*
 * Robolectric tests of WebViewActivity that play the page's side of the JS bridge by calling
 * handleMessageFromJs on its WVJBWebView directly, then check the result through shadows: the
 * loaded URL, the WebViewClient callbacks, the action bar, the loading dialog, toasts, the
 * clipboard, started intents and the JavaScript sent back. open builds the activity on PAGE, page
 * sends one handler call with no callback id, and openNative sends an openNativePage command and
 * pops the activity it started. Bridge calls made on the main looper run at once, so each
 * assertion can follow its call without waiting. shown, request and error come from
 * ActCenterFragmentTest.
 */
package com.belveren.client.ui.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.base.WebUrls;
import com.belveren.client.ui.dialog.ShareDialog;
import com.belveren.client.ui.login.LoginActivity;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.ui.mine.MinePrizeActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.widget.BottomBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.belveren.client.ui.main.ActCenterFragmentTest.error;
import static com.belveren.client.ui.main.ActCenterFragmentTest.request;
import static com.belveren.client.ui.main.ActCenterFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity and the JS bridge handlers its pages call (a page's message goes in as the bridge gets it). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Passed as the url extra by open and checked as the last URL the WebView loaded.
     */
    private static final String PAGE = WebUrls.buildWebUrl("help-and-feedback");

    @Test
    public void opensTheAddressWithTheBarThePageSets() {
        Stub.login();
        // Logged in first; try-with-resources closes the controller when the block ends.
        try (ActivityController<WebViewActivity> c = open()) {
            WebViewActivity act = c.get();
            assertEquals(PAGE, shadowOf(act.webView).getLastLoadedUrl());
            // The activity sets the WebView never to load http content into an https page.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, act.webView.getSettings().getMixedContentMode());
            WebViewClient client = shadowOf(act.webView).getWebViewClient();
            // The client callbacks are called by hand: page start shows the ProgressBar state,
            // finish shows the WebView, and an error shows the error view, whose click reloads
            // exactly once.
            client.onPageStarted(act.webView, PAGE, null);
            assertTrue(shown(act.pslState) instanceof ProgressBar);
            client.onPageFinished(act.webView, PAGE);
            assertEquals(View.VISIBLE, act.webView.getVisibility());
            client.onReceivedError(act.webView, request(true), error());
            shown(act.pslState).performClick();
            assertEquals(1, shadowOf(act.webView).getReloadInvocations());

            View bar = act.findViewById(R.id.act_bar);
            assertTrue("web mode with its back arrow", bar.findViewById(R.id.bv_back) != null);
            // Colours come as 6-digit hex without alpha, so themeColor F37535 becomes opaque
            // 0xFFF37535, while txtAlpha 80 is put in front of txtColor FFFFFF to give 0x80FFFFFF;
            // subTitleCmd becomes the click action of the right-hand text.
            page(act, "changePageTitle", "{\"title\":\"帮助\",\"subTitle\":\"我的奖品\",\"subTitleCmd\":\"ddz://mine/prizes\","
                    + "\"themeColor\":\"F37535\",\"txtColor\":\"FFFFFF\",\"txtAlpha\":\"80\"}");
            TextView title = bar.findViewById(R.id.tv_title);
            TextView right = bar.findViewById(R.id.tv_rtxt);
            assertEquals("帮助", title.getText().toString());
            assertEquals(0x80FFFFFF, title.getCurrentTextColor());
            assertEquals(0xFFF37535, ((ColorDrawable) bar.findViewById(R.id.rl_bar_holder).getBackground()).getColor());
            right.performClick();
            assertEquals(MinePrizeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            // A colour the page gets wrong leaves the title set and the screen running.
            page(act, "changePageTitle", "{\"title\":\"反馈\",\"themeColor\":\"F3\"}");
            assertEquals("反馈", title.getText().toString());
            // visibility false hides the whole bar.
            page(act, "changePageTitle", "{\"visibility\":false}");
            assertEquals(View.GONE, bar.getVisibility());

            page(act, "showCoverLoading", "");
            assertTrue(act.getLoadingDialog().isShowing());
            page(act, "hideCoverLoading", "");
            assertFalse(act.getLoadingDialog().isShowing());

            shadowOf(act.webView).setCanGoBack(true);
            // With history in the WebView, back goes back a page and the activity stays.
            act.onBackPressed();
            assertEquals(1, shadowOf(act.webView).getGoBackInvocations());
            assertFalse(act.isFinishing());
            bar.findViewById(R.id.rl_left).performClick();
            assertTrue(act.isFinishing());
            // Clears the finishing flag set by the back arrow, so the next assertion shows that
            // closeWebClient finishes the activity by itself.
            shadowOf(act).resetIsFinishing();
            page(act, "closeWebClient", "");
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void bridgeHandlersDoWhatThePageAsks() throws Exception {
        User user = Stub.login();
        try (ActivityController<WebViewActivity> c = open()) {
            WebViewActivity act = c.get();
            // A call with callback id cb_7; the answer comes back as JavaScript that passes a JSON
            // message to _handleMessageFromNative.
            act.webView.handleMessageFromJs("getAppUser", "", "cb_7");
            String js = shadowOf(act.webView).getLastEvaluatedJavascript();
            // Cuts out the JSON argument: 25 is the length of "_handleMessageFromNative(", and the
            // argument ends at the last ");".
            JSONObject answer = new JSONObject(js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(");")));
            // The answer echoes the callback id and carries the logged-in user's id and token.
            assertEquals("cb_7", answer.getString("responseId"));
            assertEquals(user.getUserId(), answer.getJSONObject("responseData").getString("userId"));
            assertEquals(user.getToken(), answer.getJSONObject("responseData").getString("token"));

            page(act, "showToast", "{\"msg\":\"领取成功\",\"isPositive\":true}");
            assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
            // Data that is not JSON gives an error toast instead of a crash.
            page(act, "showToast", "oops");
            assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

            page(act, "copyTxt", "{\"txt\":\"DDZ123\"}");
            ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text lands as the first item of the primary clip, followed by a toast.
            assertEquals("DDZ123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

            page(act, "openInBrowser", "{\"url\":\"https://example.org/rules\"}");
            Intent browser = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.org/rules", browser.getDataString());
            // The address goes out as a VIEW intent in the BROWSABLE category.
            assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

            page(act, "share", "{\"url\":\"https://example.org/a\",\"title\":\"T\",\"content\":\"C\",\"imgUrl\":\"https://example.org/i.png\",\"shareType\":\"wxZone\"}");
            // The share data goes to ShareDialog, started as an activity, with shareType passed as
            // the share_type extra; imgUrl is not checked.
            Intent share = started(act, ShareDialog.class);
            assertEquals("https://example.org/a", share.getStringExtra("url"));
            assertEquals("T", share.getStringExtra("title"));
            assertEquals("C", share.getStringExtra("content"));
            assertEquals("wxZone", share.getStringExtra("share_type"));

            assertEquals(2, openNative(act, "ddz://app/main/2", MainActivity.class).getIntExtra("position", -1));
            openNative(act, "ddz://mine/prizes", MinePrizeActivity.class);
            assertEquals("https://example.org/x", openNative(act, "https://example.org/x", WebViewActivity.class).getStringExtra("url"));
            // An unknown ddz command opens the share-download page and shows the low-version
            // toast.
            assertEquals(WebUrls.buildWebUrl("share-download"),
                    openNative(act, "ddz://app/unknown", WebViewActivity.class).getStringExtra("url"));
            assertEquals("当前版本过低，请升级", ShadowToast.getTextOfLatestToast());
            // Malformed JSON and a tab index that is not a number start nothing, which the null
            // check below confirms for both.
            page(act, "openNativePage", "{cmd");
            page(act, "openNativePage", "{\"cmd\":\"ddz://app/main/x\"}");
            assertNull(shadowOf(act).getNextStartedActivity());

            assertTrue(openNative(act, "ddz://app/login", LoginActivity.class).getBooleanExtra("reset_app", false));
            assertFalse(AppUtil.isLoggedIn());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loggedOutPagesAndLinksNeedLogin() throws Exception {
        Intent tab;
        try (ActivityController<WebViewActivity> c = open()) {
            WebViewActivity act = c.get();
            // Logged out, with null data: the bridge hands "" to the handler, and the answer
            // carries an empty userId.
            act.webView.handleMessageFromJs("getAppUser", null, "cb_1");
            assertTrue(shadowOf(act.webView).getLastEvaluatedJavascript().contains("\"userId\":\"\""));
            // Sharing while logged out opens LoginActivity instead of ShareDialog.
            page(act, "share", "{\"url\":\"https://example.org/a\"}");
            started(act, LoginActivity.class);
            // The tab-1 intent is kept and fed to a fresh MainActivity below.
            tab = openNative(act, "ddz://app/main/1", MainActivity.class);
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Drains the activities started while MainActivity sets up, because started() checks
            // only the very next one.
            while (shadowOf(c.get()).getNextStartedActivity() != null) {
                continue;
            }
            // Redelivers the tab-1 intent: a logged-out user gets LoginActivity, and the bottom
            // bar stays on tab 0.
            c.newIntent(tab);
            started(c.get(), LoginActivity.class);
            assertEquals(0, ((BottomBar) c.get().findViewById(R.id.bb_bar)).getCurrentCheckPos());
        }
    }

    private static ActivityController<WebViewActivity> open() {
        // setup takes the activity through create, start and resume with the url extra set.
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", PAGE)).setup();
    }

    /** The page calls a native handler with this data and no callback. */
    private static void page(WebViewActivity act, String handler, String data) {
        // An empty callback id makes WVJBWebView drop the handler's answer, so nothing is sent
        // back to the page.
        act.webView.handleMessageFromJs(handler, data, "");
    }

    private static Intent openNative(WebViewActivity act, String cmd, Class<? extends Activity> target) throws Exception {
        // JSONObject builds the data, so the cmd is escaped as a JSON string.
        page(act, "openNativePage", new JSONObject().put("cmd", cmd).toString());
        return started(act, target);
    }

    private static Intent started(Activity act, Class<? extends Activity> target) {
        // Takes the very next started activity without skipping any; if none was started, next is
        // null and the line below throws NullPointerException.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }
}
