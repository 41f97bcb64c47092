/*
 * Tests the article screens against the Stub server with Robolectric: the article lists on tab 0
 * of MainActivity, ArticleDetailActivity, and sharing through ShareDialog. Expected values are
 * fetched straight from ApiFactory's service and compared with what the screens show or put in the
 * intents they start. Every activity built by open() is kept in opened and destroyed after the
 * test. The helpers firstType, settle, started and state come from TaskListTest. The last test
 * points ApiFactory at a closed port and restores the server property in finally, so later tests
 * reach the Stub server again.
 */
package com.belveren.client.ui.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.User;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.share.ShareHelper;
import com.belveren.client.ui.dialog.ShareDialog;
import com.belveren.client.ui.dialog.ShareSucceedDialog;
import com.belveren.client.ui.login.LoginActivity;
import com.belveren.client.ui.main.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.belveren.client.ui.task.TaskListTest.firstType;
import static com.belveren.client.ui.task.TaskListTest.settle;
import static com.belveren.client.ui.task.TaskListTest.started;
import static com.belveren.client.ui.task.TaskListTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Article detail and sharing an article: from a list row or the detail screen to the share panel, WeChat (or the
 * fallback where it is absent), article/share, and the notice after returning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleTest {

    /**
     * Controllers of every activity open() built, in order; close() destroys them after each test
     * so no screen outlives it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void server() {
        // Called for its effect only; the returned address is not used.
        Stub.SERVER.baseUrl();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    /**
     * Builds the activity through setup() and records its controller so close() can tear it down.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static ArticleItemModel firstArticle() {
        // Page 1, up to 30 articles, of the first category; index 0 is the article the list shows
        // first.
        return ApiFactory.getService().getArticleList(firstType(), 1, 30).toBlocking().first().getData().get(0);
    }

    /** Opens the app on tab 0 and returns the row of the first category's newest article. */
    private View firstRow() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.vp_holder);
        Stub.waitFor(() -> pager.getAdapter() != null);
        RecyclerView rv = ((TaskListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).rvList;
        // Row 0 is the novice banner for a new user.
        int rows = ApiFactory.getService().getArticleList(firstType(), 1, 30).toBlocking().first().getData().size() + 1;
        // Waits until all articles and the banner are in the adapter and row 1, the first article,
        // is bound; e.g. 30 articles give 31 items.
        settle(() -> rv != null && rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(1) != null);
        return rv.findViewHolderForAdapterPosition(1).itemView;
    }

    private static Intent detail(int articleId) {
        // The detail screen needs only the articleId extra.
        return new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("articleId", articleId);
    }

    private static ArticleDetailActivity loaded(ArticleDetailActivity activity) {
        // Waits until state(pslState) is null, which these tests treat as loaded; after a failure
        // it returns the error view instead.
        settle(() -> state(activity.pslState) == null);
        return activity;
    }

    @Test
    public void detailFromAListRowAndFromARecommendedArticle() {
        ArticleItemModel article = firstArticle();
        // Clicking row 1 opens the detail screen for the first article.
        firstRow().performClick();
        Intent intent = started(ArticleDetailActivity.class);
        assertEquals(article.getArticleId(), intent.getIntExtra("articleId", 0));
        ArticleDetailActivity screen = loaded(open(ArticleDetailActivity.class, intent));
        ArticleDetailModel model = ApiFactory.getService().getArticleDetail(article.getArticleId()).toBlocking().first().getData();
        assertEquals(model.getTitle(), ((TextView) screen.actionBar.findViewById(R.id.tv_title)).getText().toString());
        // Position 0 holds the web content and the recommended-articles header; recommended
        // articles follow from position 1, hence size + 1 items.
        View web = screen.rvList.findViewHolderForAdapterPosition(0).itemView;
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.fl_web_holder)).getChildAt(0);
        // The page is loaded as HTML data, with the app title directly before the content.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(model.getAppTitle() + model.getContent()));
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_recomend_title_holder).getVisibility());
        assertEquals(model.getRecommendArticles().size() + 1, screen.rvList.getAdapter().getItemCount());
        View recommended = screen.rvList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(model.getRecommendArticles().get(0).getTitle(), ((TextView) recommended.findViewById(R.id.tv_title)).getText().toString());

        // A recommended row opens another detail screen for its own id.
        recommended.performClick();
        assertEquals(model.getRecommendArticles().get(0).getArticleId(), started(ArticleDetailActivity.class).getIntExtra("articleId", 0));
    }

    @Test
    public void unknownArticleShowsTheErrorViewAndRetries() {
        // 9999 is an id the server does not know; the screen shows its error view and the server's
        // message as a toast.
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, detail(9999));
        settle(() -> state(screen.pslState) instanceof TextView);
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
        View error = state(screen.pslState);
        // A click on the error view retries: the state leaves that view, then the same view
        // instance returns when the retry fails again.
        error.performClick();
        assertTrue(state(screen.pslState) != error);
        settle(() -> state(screen.pslState) == error);
    }

    @Test
    public void shareFromAListRowToWeChatIsRecordedAndNoticed() {
        User user = Stub.login();
        ArticleItemModel article = firstArticle();
        // getShareInfo(0) gives the base share link; the expected article link adds the article
        // and user ids through WebUrls.buildArticleUrl.
        String base = ApiFactory.getService().getShareInfo(0).toBlocking().first().getData().getUrl();
        firstRow().findViewById(R.id.tv_share).performClick();
        // The share click shows a loading dialog while the link is fetched; it is dismissed by the
        // time ShareDialog has started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = started(ShareDialog.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WebUrls.buildArticleUrl(base, article.getArticleId(), user.getUserId()), intent.getStringExtra("url"));
        assertEquals(article.getTitle(), intent.getStringExtra("title"));
        assertEquals(article.getTitle(), intent.getStringExtra("content"));
        assertEquals(article.getBriefImage(), intent.getStringExtra("img_url"));
        assertEquals(article.getArticleId(), intent.getIntExtra("articleId", 0));
        // No share_type extra: this is the plain article share.
        assertNull(intent.getStringExtra("share_type"));

        ActivityController<ShareDialog> share = Robolectric.buildActivity(ShareDialog.class, intent).setup();
        opened.add(share);
        assertEquals(View.VISIBLE, share.get().findViewById(R.id.ll_share_holder).getVisibility());
        share.get().findViewById(R.id.ll_share_wx).performClick();
        // The WeChat SDK sends its request as an activity start to WeChat's entry activity; the
        // extras of that intent decode back into the request.
        Intent wx = started("com.tencent.mm.plugin.base.stub.WXEntryActivity");
        SendMessageToWX.Req req = new SendMessageToWX.Req(wx.getExtras());
        // Session scene: the page goes to a chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(intent.getStringExtra("url"), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(article.getTitle(), req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        // A thumbnail already under the 32 KB limit goes as it is, a PNG.
        byte[] small = new ShareHelper(share.get()).compressThumb(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 32);
        // Bytes 1 to 3 of any PNG file spell PNG, after a non-ASCII first byte, so this checks the
        // format without decoding the image.
        assertEquals("PNG", new String(small, 1, 3, StandardCharsets.US_ASCII));
        // article/share recorded it: the user is no longer a novice.
        Stub.waitFor(() -> !ApiFactory.getService().getNewUserBanner().toBlocking().first().getData().isNoviceTask());

        // Pausing and resuming the share screen is the return from WeChat; on resume it starts the
        // success notice.
        share.pause().resume();
        ShareSucceedDialog notice = open(ShareSucceedDialog.class, started(ShareSucceedDialog.class));
        notice.findViewById(R.id.tv_ok).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void shareFromTheDetailScreenFallsBackToTheChooserWithoutWeChat() {
        User user = Stub.login();
        ArticleItemModel article = firstArticle();
        String base = ApiFactory.getService().getShareInfo(0).toBlocking().first().getData().getUrl();
        ArticleDetailActivity screen = loaded(open(ArticleDetailActivity.class, detail(article.getArticleId())));
        screen.tvShare.performClick();
        Intent intent = started(ShareDialog.class);
        assertEquals(WebUrls.buildArticleUrl(base, article.getArticleId(), user.getUserId()), intent.getStringExtra("url"));
        assertEquals(article.getArticleId(), intent.getIntExtra("articleId", 0));
        assertNull(intent.getStringExtra("share_type"));

        // A device without WeChat: only the system's chooser answers.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // The chooser is registered under the android package with an ACTION_CHOOSER filter so it
        // resolves; nothing is registered for WeChat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity matches throws, so this
        // click passes only if the fallback goes to the chooser.
        open(ShareDialog.class, intent).findViewById(R.id.ll_share_wx_zone).performClick();
        Intent sent = started((String) null);
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        String text = sent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the article title followed by the link.
        assertTrue(text.startsWith(article.getTitle()) && text.endsWith(intent.getStringExtra("url")));
    }

    @Test
    public void loggedOutSharingOpensLogin() {
        // With no user logged in, both share buttons open LoginActivity instead of fetching a
        // link.
        firstRow().findViewById(R.id.tv_share).performClick();
        started(LoginActivity.class);
        loaded(open(ArticleDetailActivity.class, detail(firstArticle().getArticleId()))).tvShare.performClick();
        started(LoginActivity.class);
    }

    @Test
    public void aFailedShareLinkToastsAndClosesTheLoadingDialog() throws IOException {
        // Saved so the finally block can restore it for the tests that follow.
        String server = System.getProperty("belveren.server");
        // The list loads while the server is still reachable; only the share link request meets
        // the closed port.
        View share = firstRow().findViewById(R.id.tv_share);
        int closed;
        // Port 0 lets the system pick a free port; closing the socket at once leaves that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try {
            // The link request goes through a fresh ApiService: pointed at a port nobody listens on, it meets no server.
            System.setProperty("belveren.server", "http://localhost:" + closed + "/");
            ApiFactory.reset();
            share.performClick();
            // The loading dialog must close after the failure, and the toast shows the network
            // error text.
            settle(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("belveren.server", server);
            // Reset again so the next getService() builds against the restored address.
            ApiFactory.reset();
        }
    }
}
