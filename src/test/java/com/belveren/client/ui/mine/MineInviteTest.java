/*
 * Checks MineInviteActivity's paged invite list after invitees are bound to a code through the
 * API. shownState finds which child of the page-state layout is visible, and PrizeTest reuses it.
 * One test fills two pages and drives load more and pull-to-refresh; the other opens the screen
 * offline, retries from the error view and checks the empty placeholder row.
 */
package com.belveren.client.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belveren.client.Stub.offline;
import static com.belveren.client.ui.picker.MediaPickerTest.row;
import static com.belveren.client.ui.picker.MediaPickerTest.tap;
import static com.belveren.client.ui.picker.MediaPickerTest.text;
import static org.junit.Assert.*;

/** My invites, a header over a paged list with pull-to-refresh, load more, the empty row and error retry. */
@RunWith(RobolectricTestRunner.class)
public class MineInviteTest {

    /** The view the page-state layout shows: its content, or its loading / empty / error view. */
    static View shownState(ViewGroup psl) {
        // Scans from the last child down, so a state view stacked above the content at index 0
        // wins. It returns null when no child is visible.
        for (int i = psl.getChildCount() - 1; i >= 0; i--) {
            if (psl.getChildAt(i).getVisibility() == View.VISIBLE) {
                return psl.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void headerPagesRefreshAndLoadMore() {
        User owner = Stub.login();
        User newest = null;
        // Each pass logs in a new user and binds it to the owner's code, giving 21 invitees; the
        // last one logged in is the newest.
        for (int i = 0; i < 21; i++) {
            newest = Stub.login();
            ApiFactory.getService().bindInviteCode(owner.getMineCode()).toBlocking().first();
        }
        // The session goes back to the owner, whose invites the screen lists.
        AppUtil.saveUserSession(owner);
        MineInviteActivity screen = Robolectric.buildActivity(MineInviteActivity.class).setup().get();
        RecyclerView list = screen.rvList;
        // header + the first page of 20
        Stub.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(screen.pslState.getChildAt(0), shownState(screen.pslState));
        View header = list.getLayoutManager().findViewByPosition(0);
        // 105.00 is 21 invitees times the 5.00 register reward that each row shows.
        assertEquals("105.00", text(header, R.id.tv_pupil_register_reward_num));
        assertEquals("0.00", text(header, R.id.tv_withdraw_able_reward_num));
        assertEquals("邀请明细（21人）", text(header, R.id.tv_invite_detail_num));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_title_holder).getVisibility());
        // Row 1 is the first row under the header and holds the newest invitee.
        assertEquals(newest.getUserId(), text(row(list, 1), R.id.tv_user_id));
        assertEquals("5.00", text(row(list, 1), R.id.tv_register_reward));

        // A failed load more leaves page 2 to the next one.
        offline(() -> screen.onLoadMore(screen.srlRefresh));
        // The offline attempt just before must not have advanced the page counter, so this call
        // still fetches page 2 and adds the one remaining invitee, making 22.
        screen.onLoadMore(screen.srlRefresh);
        Stub.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Page 3 is empty: the no-more-data toast appears and the count stays at 22.
        screen.onLoadMore(screen.srlRefresh);
        Stub.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, list.getAdapter().getItemCount());

        // Pull to refresh goes back to the first page and stops the spinner; paging starts again at page 2.
        screen.swrlRefresh.setRefreshing(true);
        // onRefresh itself must clear the spinner the test set going, and it drops the list back
        // to the header plus 20.
        screen.onRefresh();
        Stub.waitFor(() -> !screen.swrlRefresh.isRefreshing());
        assertEquals(21, list.getAdapter().getItemCount());
        // A load more after the refresh adds page 2 again, which shows that the refresh reset the
        // page counter.
        screen.onLoadMore(screen.srlRefresh);
        Stub.waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void failedLoadRetriesAndEmptyListShowsPlaceholder() {
        Stub.login();
        MineInviteActivity[] holder = new MineInviteActivity[1];
        // The one-element array lets the lambda hand out the activity built while offline.
        offline(() -> holder[0] = Robolectric.buildActivity(MineInviteActivity.class).setup().get());
        MineInviteActivity screen = holder[0];
        // The error state is a TextView child, and after the failed load it becomes the shown one.
        Stub.waitFor(() -> shownState(screen.pslState) instanceof TextView);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        // A tap on the error view loads again; no invites leave one placeholder row under the header.
        tap(shownState(screen.pslState));
        // The tap retries online, and the content child at index 0 becomes the shown state again.
        Stub.waitFor(() -> shownState(screen.pslState) == screen.pslState.getChildAt(0));
        RecyclerView list = screen.rvList;
        // Two items: the header and one empty-message row, with the column titles hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("暂无记录", text(row(list, 1), R.id.tv_empty_msg));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_title_holder).getVisibility());
    }
}
