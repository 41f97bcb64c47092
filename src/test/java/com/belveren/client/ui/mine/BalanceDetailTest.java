/*
 * Exercises BalanceDetailActivity against the stub server. It covers the week and today totals in
 * the header, an entry list with one extra row ahead of the entries and 20 entries per page,
 * load-more paging through SmartRefreshLayout, pull-to-refresh through SwipeRefreshLayout, the
 * link to the task-list page, and failures while offline. Server state is built first through the
 * stub and the API; then the screen is created, and the tests wait on item counts before checking
 * rows. The paging, row and retry helpers come from WithdrawRecordTest.
 */
package com.belveren.client.ui.mine;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.api.request.WithdrawRequest;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.web.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belveren.client.ui.mine.WithdrawRecordTest.loadMore;
import static com.belveren.client.Stub.offline;
import static com.belveren.client.ui.mine.WithdrawRecordTest.row;
import static com.belveren.client.ui.mine.WithdrawRecordTest.settle;
import static com.belveren.client.ui.mine.WithdrawRecordTest.tapRetry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Balance detail — header figures, entries, the read-count link, paging, error and retry. */
@RunWith(RobolectricTestRunner.class)
public class BalanceDetailTest {

    /**
     * Base address of the stub server, used to build the expected link URL.
     */
    private static final String SERVER = Stub.SERVER.baseUrl();

    /** Checks a bound entry: event, signed amount and its colour, and whether its date shows. */
    private static void entry(RecyclerView rv, int position, String event, String amount, int color, int dateVisibility) {
        // Row text is read through the shared helper, while the amount colour and date visibility
        // need the bound item view, so the entry must already be laid out.
        assertEquals(event, row(rv, position, R.id.tv_income_type));
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        TextView num = item.findViewById(R.id.tv_income_num);
        assertEquals(amount, num.getText().toString());
        // Both sides are compared as resolved colour ints.
        assertEquals(rv.getResources().getColor(color), num.getCurrentTextColor());
        assertEquals(dateVisibility, item.findViewById(R.id.tv_date).getVisibility());
    }

    @Test
    public void detailHeaderEntriesPagingAndLink() {
        User user = Stub.login();
        // Each credit of 100 shows as +1.00, so amounts are in hundredths.
        for (int i = 0; i < 24; i++) {
            Stub.SERVER.credit(user.getUserId(), 100);
        }
        Stub.SERVER.setBindWx(user.getUserId(), true);
        ApiFactory.getService().verifyIdCard(new User.IdCard("110101199003071234", "赵六")).toBlocking().first();
        // The withdrawal of "30" shows as -0.30 and becomes the newest entry.
        ApiFactory.getService().withdraw(new WithdrawRequest("30", 1)).toBlocking().first();

        BalanceDetailActivity a = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        TextView week = a.findViewById(R.id.tv_week_reward_num);
        View link = a.findViewById(R.id.tv_check_read_count);
        // 21 rows: the leading row plus the first 20 of 26 entries (24 rewards, the withdrawal and
        // the new-user reward).
        Stub.waitFor(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_today_reward_num)).getText().toString());
        assertEquals("25.00", week.getText().toString());

        // Newest first: the withdrawal in red with its date, then rewards in green under the same date.
        entry(rv, 1, "提现", "-0.30", R.color.ef5330, View.VISIBLE);
        // INVISIBLE rather than GONE hides a date repeated from the row above while keeping the
        // row's layout.
        entry(rv, 2, "系统奖励", "+1.00", R.color.c26b054, View.INVISIBLE);

        // Load more appends the rest (a failed try first: the same page is asked for again); the next page is empty.
        SmartRefreshLayout srl = a.findViewById(R.id.srl_refresh);
        offline(() -> loadMore(srl));
        loadMore(srl);
        // 27 = 21 + the 6 remaining entries; had the failed try advanced the page, this load would
        // have asked for the empty page instead.
        Stub.waitFor(() -> rv.getAdapter().getItemCount() == 27);
        settle();
        // The oldest entry, the new-user reward, ends the list.
        assertEquals("新人奖励", row(rv, 26, R.id.tv_income_type));
        loadMore(srl);
        Stub.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(27, rv.getAdapter().getItemCount());
        // After the empty page the footer returns to idle.
        assertEquals(RefreshState.None, srl.getState());

        // Pull to refresh replaces the list with page 1 and the new figures.
        Stub.SERVER.credit(user.getUserId(), 500);
        SwipeRefreshLayout swrl = a.findViewById(R.id.swrl_refresh);
        // The spinner is set by hand and the listener is called directly, as a pull gesture would
        // do; the test then waits for the activity to clear the spinner.
        swrl.setRefreshing(true);
        a.onRefresh();
        Stub.waitFor(() -> !swrl.isRefreshing());
        // Back to 21 rows: page one replaces the list rather than being appended to it.
        assertEquals(21, rv.getAdapter().getItemCount());
        // 30.00 = 25.00 + the new 5.00 credit, which is now the newest row.
        assertEquals("30.00", week.getText().toString());
        assertEquals("+5.00", row(rv, 1, R.id.tv_income_num));

        link.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER + "ddz/h5/task-list", web.getStringExtra("url"));
    }

    @Test
    public void detailErrorRetryAndFailedReloads() {
        Stub.login();
        BalanceDetailActivity[] holder = new BalanceDetailActivity[1];
        // Created while offline, so the first load fails with a toast and hidden content.
        offline(() -> holder[0] = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get());
        BalanceDetailActivity a = holder[0];
        View content = a.findViewById(R.id.swrl_refresh);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, content.getVisibility());

        // The state layout's retry reloads page one, now online.
        tapRetry((ViewGroup) a.findViewById(R.id.psl_state));
        RecyclerView rv = a.findViewById(R.id.rv_list);
        Stub.waitFor(() -> content.getVisibility() == View.VISIBLE);
        // A fresh user has only the leading row and the new-user reward.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("新人奖励", row(rv, 1, R.id.tv_income_type));

        SwipeRefreshLayout swrl = a.findViewById(R.id.swrl_refresh);
        SmartRefreshLayout srl = a.findViewById(R.id.srl_refresh);
        swrl.setRefreshing(true);
        // A failed refresh must still stop the spinner once the queued main-looper work has run.
        offline(a::onRefresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swrl.isRefreshing());
        // A failed load more returns the footer to idle and keeps the two rows.
        offline(() -> loadMore(srl));
        settle();
        assertEquals(RefreshState.None, srl.getState());
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
