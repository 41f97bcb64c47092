/*
 * Exercises MinePrizeActivity against the prize the server gives a newly logged-in user.
 * serverPrize reads the first prize straight from the API for comparison with the card.
 * animateUntil polls while moving the main looper clock, for the refresh header's animation. The
 * first test checks the card, an empty second page, using the card, and the in-use state surviving
 * a refresh. The second opens offline, retries, and has the server refuse a card that was already
 * used through the API.
 */
package com.belveren.client.ui.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.main.MainActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.belveren.client.Stub.offline;
import static com.belveren.client.ui.mine.MineInviteTest.shownState;
import static com.belveren.client.ui.picker.MediaPickerTest.row;
import static com.belveren.client.ui.picker.MediaPickerTest.tap;
import static com.belveren.client.ui.picker.MediaPickerTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My prizes, a paged list whose cards are used through PUT prize/mine; using one goes to tab 0. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest {

    private static void animateUntil(BooleanSupplier done) {
        Stub.waitFor(() -> {
            // Each poll moves the clock 50 ms before checking, so the header's animation can
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    private static PrizeModel serverPrize() {
        return ApiFactory.getService().getPrizeList(1).toBlocking().first().getData().get(0);
    }

    @Test
    public void listPagesAndUseOneThenGoToFirstTab() {
        Stub.login();
        MinePrizeActivity screen = Robolectric.buildActivity(MinePrizeActivity.class).setup().get();
        // One item: this list has no header row, unlike the invite and withdraw lists.
        Stub.waitFor(() -> screen.rvList.getAdapter().getItemCount() == 1);
        // After loading, the shown state is the refresh layout itself, not a loading or error
        // view.
        assertEquals(screen.srlRefresh, shownState(screen.pslState));
        View card = row(screen.rvList, 0);
        assertEquals("2倍", text(card, R.id.tv_icon_name_num));
        assertEquals("翻倍卡", text(card, R.id.tv_icon_name_txt));
        assertTrue(text(card, R.id.tv_date).endsWith("到期"));
        assertEquals("立即使用", text(card, R.id.tv_use_btn));

        // The next page is empty: the user is told and the list stays.
        screen.onLoadMore(screen.srlRefresh);
        // The next page is empty, so the toast appears and the single card stays.
        Stub.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, screen.rvList.getAdapter().getItemCount());

        // Using the card goes through the API and then starts MainActivity; the start happens
        // asynchronously, hence the wait.
        tap(card.findViewById(R.id.tv_use_btn));
        Stub.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("position", -1));
        assertFalse(screen.getLoadingDialog().isShowing());
        // Status 1 on the server goes with the in-use label the card now shows.
        assertEquals(1, serverPrize().getStatus());
        View used = row(screen.rvList, 0);
        assertEquals("使用中", text(used, R.id.tv_use_btn));
        // The button of an in-use card starts nothing.
        tap(used.findViewById(R.id.tv_use_btn));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A pull reloads the first page and closes the header (which animates: the clock is advanced).
        screen.srlRefresh.autoRefresh(0);
        // The first wait is for the refresh to begin and the second for it to end, so the check
        // below sees the reloaded page.
        animateUntil(() -> screen.srlRefresh.getState() != RefreshState.None);
        animateUntil(() -> screen.srlRefresh.getState() == RefreshState.None);
        // The reloaded card still reads in use, because it comes from the server status.
        assertEquals("使用中", text(row(screen.rvList, 0), R.id.tv_use_btn));
    }

    @Test
    public void failedLoadRetriesAndRefusedUseShowsMessage() {
        Stub.login();
        MinePrizeActivity[] holder = new MinePrizeActivity[1];
        // Building the screen offline makes its first load fail into the error view.
        offline(() -> holder[0] = Robolectric.buildActivity(MinePrizeActivity.class).setup().get());
        MinePrizeActivity screen = holder[0];
        Stub.waitFor(() -> shownState(screen.pslState) instanceof TextView);
        tap(shownState(screen.pslState));
        // After the retry, the refresh layout is the shown state again.
        Stub.waitFor(() -> shownState(screen.pslState) == screen.srlRefresh);

        // Used meanwhile elsewhere: the server refuses, the card stays usable here and nothing opens.
        View card = row(screen.rvList, 0);
        // Receiving the prize through the API first makes the screen's own use request be refused.
        ApiFactory.getService().receivePrize(serverPrize().getPrizeId()).toBlocking().first();
        tap(card.findViewById(R.id.tv_use_btn));
        Stub.waitFor(() -> "奖品已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.getLoadingDialog().isShowing());
        // On refusal the card keeps its usable label, the dialog closes and no activity starts.
        assertEquals("立即使用", text(row(screen.rvList, 0), R.id.tv_use_btn));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
