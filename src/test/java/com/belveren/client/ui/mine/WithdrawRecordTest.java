/*
 * Tests WithdrawRecordActivity's list, where a SmartRefreshLayout handles load more inside a
 * SwipeRefreshLayout for pull-to-refresh, under a page-state layout. row scrolls to an adapter
 * position and reads a TextView once the looper has run. loadMore opens the footer, and settle
 * runs its animation out before the footer state is checked. tapRetry clicks the visible
 * page-state child. The first test makes 21 withdrawals to fill two pages; the second covers the
 * empty, offline and retry paths.
 */
package com.belveren.client.ui.mine;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.api.model.WithdrawRecordModel;
import com.belveren.client.api.request.WithdrawRequest;
import com.belveren.client.rx.ApiFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.belveren.client.Stub.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw records — first page, refresh, load more, last page, empty, error and retry. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordTest {

    /** Text of a row's view; position counts the header as 0. */
    static String row(RecyclerView rv, int position, int id) {
        // Scrolling first gets the row laid out, and idling lets that happen, so the view holder
        // can be found.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Lets the footer's finish animation run out. */
    static void settle() {
        // Three seconds of clock cover the footer's finish animation, so its state can return to
        // None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The user's pull up at the end of the list: the footer opens and calls the screen's listener. */
    static void loadMore(SmartRefreshLayout srl) {
        // autoLoadMore opens the footer as a user's pull would, which calls the screen's load-more
        // listener.
        srl.autoLoadMore();
        settle();
    }

    /** Taps the page-state error view ("tap to retry"). */
    static void tapRetry(ViewGroup psl) {
        for (int i = 0; i < psl.getChildCount(); i++) {
            if (psl.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Every visible child is clicked, and the assertion fails if the click found no
                // listener.
                assertTrue(psl.getChildAt(i).performClick());
            }
        }
    }

    @Test
    public void recordsPageRefreshAndLoadMore() {
        User user = Stub.login();
        // The 44000 credited matches 22 withdrawals of 2000: 21 made now and one more before the
        // refresh.
        Stub.SERVER.credit(user.getUserId(), 22 * 2000);
        Stub.SERVER.setBindWx(user.getUserId(), true);
        ApiFactory.getService().verifyIdCard(new User.IdCard("110101199003071234", "王五")).toBlocking().first();
        for (int i = 0; i < 21; i++) {
            ApiFactory.getService().withdraw(new WithdrawRequest("2000", 1)).toBlocking().first();
        }
        // The API's first page, newest first, supplies the order numbers the screen must match.
        WithdrawRecordModel mine = ApiFactory.getService().fetchWithdrawRecords(1).toBlocking().first().getData();
        String newest = mine.getWithdrawRecords().get(0).getOrderNum();
        // Status 2 is set only on the newest record. The screen shows it as successful while the
        // next record still reads as pending review.
        Stub.SERVER.setWithdrawStatus(newest, 2);

        WithdrawRecordActivity a = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        SmartRefreshLayout srl = a.findViewById(R.id.srl_refresh);
        TextView total = a.findViewById(R.id.tv_total_withdraw_num);
        // 21 items are the header plus 20 records; the 21st record is left for page 2.
        Stub.waitFor(() -> rv.getAdapter().getItemCount() == 21);
        // 420.00 is 21 withdrawals of 20.00.
        assertEquals("420.00", total.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_title_holder).getVisibility());
        assertEquals(newest, row(rv, 1, R.id.tv_order_id));
        assertEquals("20.00", row(rv, 1, R.id.tv_amount));
        assertEquals("提现成功", row(rv, 1, R.id.tv_state));
        assertEquals("待审核", row(rv, 2, R.id.tv_state));

        // Load more appends page 2 (the oldest record) and ends the footer; a failed try before it asks again.
        offline(() -> loadMore(srl));
        // The offline attempt before must not have advanced the page, so this call loads page 2
        // and the count becomes 22.
        loadMore(srl);
        Stub.waitFor(() -> rv.getAdapter().getItemCount() == 22);
        settle();
        assertEquals(RefreshState.None, srl.getState());
        // Record index 19 is the last one on page 1, at row 20 under the header; row 21 holds the
        // only record of page 2.
        assertEquals(mine.getWithdrawRecords().get(19).getOrderNum(), row(rv, 20, R.id.tv_order_id));
        String oldest = row(rv, 21, R.id.tv_order_id);
        // Page 3 is empty: the last page.
        loadMore(srl);
        // Page 3 is empty, so the toast appears, the count stays 22 and the footer returns to
        // None.
        Stub.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(22, rv.getAdapter().getItemCount());
        assertEquals(RefreshState.None, srl.getState());

        // Pull to refresh brings page 1 back with the new withdrawal on top and stops the spinner;
        // the next load more asks for page 2 again.
        ApiFactory.getService().withdraw(new WithdrawRequest("2000", 1)).toBlocking().first();
        // After a 22nd withdrawal, the total reads 440.00 and the former newest record moves to
        // row 2.
        SwipeRefreshLayout swrl = a.findViewById(R.id.swrl_refresh);
        swrl.setRefreshing(true);
        // onRefresh reloads page 1, resets paging and must clear the spinner the test set.
        a.onRefresh();
        Stub.waitFor(() -> !swrl.isRefreshing());
        assertEquals(21, rv.getAdapter().getItemCount());
        assertEquals("440.00", total.getText().toString());
        assertEquals(newest, row(rv, 2, R.id.tv_order_id));
        loadMore(srl);
        // Page 2 now holds the two oldest records, so 21 + 2 = 23, and the remembered oldest
        // record is last.
        Stub.waitFor(() -> rv.getAdapter().getItemCount() == 23);
        assertEquals(oldest, row(rv, 22, R.id.tv_order_id));
    }

    @Test
    public void noRecordsAndErrorRetry() {
        Stub.login();
        WithdrawRecordActivity[] holder = new WithdrawRecordActivity[1];
        // Built offline, the first load fails, toasts the network error and leaves the swipe
        // layout invisible.
        offline(() -> holder[0] = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get());
        WithdrawRecordActivity a = holder[0];
        ViewGroup psl = a.findViewById(R.id.psl_state);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.swrl_refresh).getVisibility());

        // Retry loads again: no records gives the placeholder row without column titles.
        tapRetry(psl);
        // The retry loads again online; the swipe layout becoming visible marks the end of the
        // load.
        RecyclerView rv = a.findViewById(R.id.rv_list);
        Stub.waitFor(() -> a.findViewById(R.id.swrl_refresh).getVisibility() == View.VISIBLE);
        // The header plus the placeholder row, no column titles, and a total of 0.00.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("您还没有提现记录", row(rv, 1, R.id.tv_empty_msg));
        assertEquals(View.GONE, a.findViewById(R.id.ll_title_holder).getVisibility());
        assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_total_withdraw_num)).getText().toString());

        // Failed refresh and failed load more each stop their own spinner and keep the list.
        SwipeRefreshLayout swrl = a.findViewById(R.id.swrl_refresh);
        SmartRefreshLayout srl = a.findViewById(R.id.srl_refresh);
        swrl.setRefreshing(true);
        // An offline refresh must still clear its spinner; idling lets the failure callback run.
        offline(a::onRefresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swrl.isRefreshing());
        // An offline load more must end with the footer back at None and the two rows kept.
        offline(() -> loadMore(srl));
        settle();
        assertEquals(RefreshState.None, srl.getState());
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
