/*
 * Robolectric tests that open MainActivity, take the first tab's TaskListFragment and check its
 * rows, paging and state views against what the API returns for the same category. A
 * java.util.logging handler on the root logger copies outgoing article/list requests into pages as
 * "typeId/pageNum" and reply lines into replies, so a test can assert which pages were asked for
 * or wait for a given reply. Each step is followed by settle, which advances the main looper in 50
 * ms slices until a condition holds. setUp must attach the handler before any activity is built,
 * and tearDown removes it and destroys the last activity held in main.
 */
package com.belveren.client.ui.task;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.request.ShareArticleRequest;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.ui.web.WebViewActivity;
import com.belveren.client.util.MoneyFormat;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article list: first page, refresh, load more to the end, empty list, banner row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskListTest {

    /**
     * Holds the last activity built so tearDown can destroy it; the banner test destroys its first
     * activity itself before firstList overwrites this field.
     */
    private ActivityController<MainActivity> main;
    /** The article/list requests the app sends, read from its own request log. */
    private final List<String> pages = new CopyOnWriteArrayList<>();
    /**
     * Reply log lines (those starting with "<--") in arrival order; copy-on-write lists because
     * java.util.logging publishes on whichever thread logs the record while the test thread reads
     * them.
     */
    private final List<String> replies = new CopyOnWriteArrayList<>();
    /**
     * Sorts every record that reaches the root logger: article/list GET lines go to pages, reply
     * lines to replies, all others are dropped; publish is overridden, so nothing is written to a
     * stream.
     */
    private final Handler log = new StreamHandler() {
        @Override
        public void publish(LogRecord r) {
            if (r.getMessage() != null && r.getMessage().startsWith("--> GET") && r.getMessage().contains("article/list")) {
                // Reduces the request line to "typeId/pageNum": a line containing
                // "article/list?typeId=5&pageNum=2&pageSize=30" becomes "5/2"; if the two
                // parameters are not adjacent in that order, the pattern doesn't match and the
                // whole line is stored unchanged.
                pages.add(r.getMessage().replaceAll(".*typeId=(\\d+)&pageNum=(\\d+).*", "$1/$2"));
            } else if (r.getMessage() != null && r.getMessage().startsWith("<--")) {
                replies.add(r.getMessage());
            }
        }
    };

    @Before
    public void setUp() {
        Stub.SERVER.baseUrl();
        // Attached to the root logger, which gets the records other loggers pass up to their
        // parents; it must be in place before the activity is built so the first page's request is
        // caught.
        Logger.getLogger("").addHandler(log);
    }

    @After
    public void tearDown() {
        // Removed again, otherwise handlers from earlier tests would stay on the shared root
        // logger and keep filling their own lists.
        Logger.getLogger("").removeHandler(log);
        if (main != null) {
            main.destroy();
        }
    }

    /**
     * Polls through Stub.waitFor; each poll first runs 50 ms of queued main-looper work on the
     * simulated clock, so posted callbacks and delayed tasks move on between checks of the
     * condition.
     */
    static void settle(BooleanSupplier condition) {
        Stub.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Opens the app on tab 0 and returns the first category's list once it shows its rows (with the banner if novice). */
    private TaskListFragment firstList(boolean novice) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.vp_holder);
        Stub.waitFor(() -> pager.getAdapter() != null);
        TaskListFragment list = (TaskListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Expected row count from the same request the list makes: page 1, size 30, of the first
        // category, plus one banner row for a novice, e.g. 12 articles give 13 rows.
        int rows = ApiFactory.getService().getArticleList(firstType(), 1, 30).toBlocking().first().getData().size() + (novice ? 1 : 0);
        // Also waits for position 0 to be bound, so row() and clicks on it find a laid-out view.
        settle(() -> list.rvList != null && list.rvList.getAdapter().getItemCount() == rows
                && list.rvList.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    static Intent started(Class<?> type) {
        return started(type.getName());
    }

    /** The next started activity of the named class (null: no class), skipping others (e.g. the new-user reward). */
    static Intent started(String type) {
        settle(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // An activity of another class is popped off the queue and the poll goes on;
            // Objects.equals lets a null type match an intent that has no component.
            if (i != null && !Objects.equals(type, i.getComponent() == null ? null : i.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return i != null;
        });
        // The matching intent is still at the head of the queue when the wait ends, so this pops
        // exactly that one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int firstType() {
        return ApiFactory.getService().getTaskCenter().toBlocking().first().getData().getArticleTypeVos().get(0).getTypeId();
    }

    private static View row(TaskListFragment list, int position) {
        // RecyclerView only has holders for positions it has laid out, so this waits until the row
        // at position is bound before reading its itemView.
        settle(() -> list.rvList.findViewHolderForAdapterPosition(position) != null);
        return list.rvList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible state view of a PageStateLayout (loading, empty or error), or null while it shows its content. */
    static View state(ViewGroup psl) {
        // Starts at 1 because child 0 is treated as the content; the first visible child after it
        // is the state view on show.
        for (int i = 1; i < psl.getChildCount(); i++) {
            if (psl.getChildAt(i).getVisibility() == View.VISIBLE) {
                return psl.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstPageRefreshAndLoadMoreUntilTheServerHasNoMore() {
        TaskListFragment list = firstList(true);
        List<ArticleItemModel> first = ApiFactory.getService().getArticleList(firstType(), 1, 30).toBlocking().first().getData();
        // A logged-out user is a novice: row 0 is the banner, rows 1.. the first page.
        assertEquals(first.size() + 1, list.rvList.getAdapter().getItemCount());
        // Row 1 is the first article, since row 0 is the banner.
        View row = row(list, 1);
        assertEquals(first.get(0).getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_price)).getText().toString()
                .startsWith(MoneyFormat.formatCentsToYuan(first.get(0).getSinglePrice())));
        String type = firstType() + "/";
        // Drops earlier article/list requests, including any logged for the test's own
        // getArticleList call, so pages holds only what the list asks for from here on.
        pages.clear();

        list.srlRefresh.autoRefresh(0);
        // Refresh is over when the layout is back to None and exactly one request, page 1, went
        // out; the unchanged row count shows page 1 replaced the rows rather than being appended.
        settle(() -> list.srlRefresh.getState() == RefreshState.None && pages.size() == 1);
        assertEquals(first.size() + 1, list.rvList.getAdapter().getItemCount());

        list.srlRefresh.autoLoadMore(0);
        // Load more asks for page 2; the server has nothing more, so the list shows the
        // no_more_data toast and adds no rows.
        settle(() -> list.srlRefresh.getState() == RefreshState.None && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(first.size() + 1, list.rvList.getAdapter().getItemCount());

        // A failed reload (the stand-in never fails article/list, so the presenter's failure callback is called as it
        // would be) shows the error view; its retry loads page 1 again, and paging starts again at page 2.
        list.showRefreshError();
        // Clicks the visible error view, which retries; the wait needs the third request and no
        // state view left on show.
        state(list.pslState).performClick();
        settle(() -> pages.size() == 3 && state(list.pslState) == null);
        list.srlRefresh.autoLoadMore(0);
        // This load more must ask for page 2 again, which shows the retry reset the page counter.
        settle(() -> pages.size() == 4 && list.srlRefresh.getState() == RefreshState.None);
        assertEquals(Arrays.asList(type + 1, type + 2, type + 1, type + 2), pages);
    }

    @Test
    public void unknownCategoryShowsTheEmptyStateAndRetries() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A list for typeId 999 added by hand rather than through the pager; the visible hint is
        // set before the commit, as a pager sets it on its current page.
        TaskListFragment list = TaskListFragment.newInstance(999, 1);
        list.setUserVisibleHint(true);
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The empty state is the state view that is a TextView.
        settle(() -> state(list.pslState) instanceof TextView);
        View empty = state(list.pslState);
        empty.performClick();
        // Checked without settling: the click swaps the empty view for another state view at once,
        // before any looper work runs.
        assertTrue(!(state(list.pslState) instanceof TextView));
        // The retry ends on the very same empty view instance, with no rows in the list.
        settle(() -> state(list.pslState) == empty);
        assertEquals(0, list.rvList.getAdapter().getItemCount());
    }

    @Test
    public void bannerRowOpensTheNoviceGiftPageOnlyForNovices() {
        TaskListFragment list = firstList(true);
        row(list, 0).performClick();
        // started skips other activities launched meanwhile and returns the WebViewActivity
        // intent, whose url is the novice-gift page.
        assertEquals(WebUrls.buildWebUrl("novice-gift"), started(WebViewActivity.class).getStringExtra("url"));
        // Destroyed here because firstList below overwrites main, and tearDown only destroys the
        // last one.
        main.destroy();

        // A user who has shared an article is no novice: no banner row.
        Stub.login();
        ApiFactory.getService().shareArticle(new ShareArticleRequest(1, "device")).toBlocking().first();
        // Cleared so the wait below only sees replies that arrive while the second activity loads.
        replies.clear();
        list = firstList(false);
        int[] idles = {0};
        // Waits for the usertask/center reply and then at least ten more 50 ms polls, leaving time
        // for a banner row to appear after that reply if it were going to.
        settle(() -> replies.stream().anyMatch(r -> r.contains("usertask/center")) && ++idles[0] > 10);
        // Row 0 has a title view, so it is an article row, not the banner.
        assertTrue(row(list, 0).findViewById(R.id.tv_title) != null);
    }
}
