/*
 * Exercises the invite tab against the stub server, using real data each test sets up first.
 * invitee creates users bound to an inviter's code, and read pays a sharer by fetching an article
 * page, so the statistics and friend lists hold known values. failRequestsFrom injects network
 * failure through RxJavaHooks, so requests subscribed from one class error with an IOException,
 * and tearDown resets the hooks so no test inherits them. The other helpers reach the
 * MyFriendFragment child, pick a level from its popup, find the visible state view, simulate a
 * pull, and advance the looper clock so the refresh layout's animations settle.
 */
package com.belveren.client.ui.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.dialog.ShareDialog;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.widget.QrCodeDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1 (invite) while logged in: statistics, the two sub-pages, inviting, friends by level. */
@RunWith(RobolectricTestRunner.class)
public class InviteFragmentTest {

    private static final String BASE = Stub.SERVER.baseUrl();

    @After
    public void tearDown() {
        // Clears any hook a test left installed, including one left behind when an assertion
        // failed before the test's own reset.
        RxJavaHooks.reset();
    }

    @Test
    public void statisticsWithErrorRetryAndPullToRefresh() throws Exception {
        User a = Stub.login();
        // b binds a's code and so becomes a's first-level friend, while the session stays with a.
        User b = invitee(a, a);
        // One read of an article shared by b pays b and a commission to a.
        read(b, 1);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The hook is installed before the tab opens, so the very first statistics load fails
            // and shows the error view.
            failRequestsFrom(InviteStatisticsPresenter.class);
            InviteFragment f = openTab(c.get());
            Stub.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            TextView error = stateView(f.pslState);
            assertEquals("网络异常，点击重试", text(error));
            // Removing the hook before the tap lets the retry reach the server.
            RxJavaHooks.reset();
            error.performClick();
            Stub.waitFor(() -> "￥5".equals(text(f.tvInviteGetMoney)) && error.getVisibility() == View.GONE);
            assertEquals("一级好友提成20%，二级好友提成10%", text(f.tvInviteBannerRule));
            assertEquals("0.02", text(f.tvTodayBonus));
            assertEquals("0.02", text(f.tvTotalBonus));
            View page = f.getView();
            assertEquals("如何获得5元奖励", text(page.findViewById(R.id.tv_how_2_get_reward_title)));
            assertEquals("120元/天", text(page.findViewById(R.id.tv_a_day_total_reward)));
            MyFriendFragment friends = friends(f);
            assertEquals("1", text(friends.tvOneLevelFriendNum));
            Stub.waitFor(() -> friends.rvList.getChildCount() == 1);
            assertEquals(b.getUserId(), text(friends.rvList.getChildAt(0).findViewById(R.id.tv_user_id)));
            assertEquals("0.02", text(friends.rvList.getChildAt(0).findViewById(R.id.tv_bonus)));

            // A second read raises today's bonus from 0.02 to 0.04. The pull must update both the
            // statistics and the friend row.
            read(b, 2);
            pull(f.srlRefresh);
            waitAnimated(() -> "0.04".equals(text(f.tvTodayBonus)) && f.srlRefresh.getState() == RefreshState.None);
            Stub.waitFor(() -> "0.04".equals(text(friends.rvList.getChildAt(0).findViewById(R.id.tv_bonus))));

            failRequestsFrom(InviteStatisticsPresenter.class);
            // Clears the earlier toast with the same text; otherwise the wait below would pass at
            // once.
            ShadowToast.reset();
            pull(f.srlRefresh);
            waitAnimated(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())
                    && f.srlRefresh.getState() == RefreshState.None);
            assertEquals("a failed pull keeps the content", View.GONE, error.getVisibility());
        }
    }

    @Test
    public void subPagesAndFriendsByLevel() {
        User a = Stub.login();
        User b = invitee(a, a);
        // c2 binds b's code, which makes c2 a's second-level friend, and the session returns to a.
        User c2 = invitee(b, a);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            InviteFragment f = openTab(c.get());
            MyFriendFragment friends = friends(f);
            // Before any level is picked, the list shows two rows (b and c2) and the second-level
            // count is 1.
            Stub.waitFor(() -> friends.rvList.getChildCount() == 2 && "1".equals(text(friends.tvTwoLevelFriendNum)));
            // b2 is added after the first load, so it may appear only once the friends page
            // refreshes.
            User b2 = invitee(a, a);
            f.rlMyFriendHolder.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, f.vpHolder.getCurrentItem());
            assertEquals(View.VISIBLE, f.vDotMyFriend.getVisibility());
            assertEquals(ResourceUtils.getColor(R.color.f37535), f.tvMyFriendTxt.getCurrentTextColor());
            assertEquals("the first visit does not refresh", "1", text(friends.tvOneLevelFriendNum));
            f.rlMkmoneySkillHolder.performClick();
            assertEquals(0, f.vpHolder.getCurrentItem());
            assertEquals(View.VISIBLE, f.vDotSkill.getVisibility());
            // The second visit to the friends page refreshes it: the first-level count becomes 2
            // and the list shows three rows (b, b2 and c2).
            f.rlMyFriendHolder.performClick();
            waitAnimated(() -> "2".equals(text(friends.tvOneLevelFriendNum)) && friends.rvList.getChildCount() == 3
                    && f.srlRefresh.getState() == RefreshState.None);

            // Picking second level closes the popup, relabels the selector and reloads the list
            // with c2 alone.
            PopupWindow pop = pickLevel(friends, R.id.tv_2_level);
            assertFalse(pop.isShowing());
            assertEquals("二级好友", text(friends.tvSelectPop));
            Stub.waitFor(() -> friends.rvList.getChildCount() == 1);
            assertEquals(c2.getUserId(), text(friends.rvList.getChildAt(0).findViewById(R.id.tv_user_id)));
            // Reopening the popup highlights the current level. A further tap while it is up shows
            // no new window, and choosing the already selected level just closes it.
            friends.tvSelectPop.performClick();
            PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals(ResourceUtils.getColor(R.color.f37535),
                    ((TextView) again.getContentView().findViewById(R.id.tv_2_level)).getCurrentTextColor());
            friends.tvSelectPop.performClick();
            assertSame("a second popup is blocked", again, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            again.getContentView().findViewById(R.id.tv_2_level).performClick();
            assertFalse(again.isShowing());

            // The next friends request fails, so picking first level shows the error view. Once
            // the hook is removed, tapping that view reloads two first-level rows with b2 on top.
            failRequestsFrom(InviteCommissionPresenter.class);
            pickLevel(friends, R.id.tv_1_level);
            TextView error = stateView(friends.pslState);
            RxJavaHooks.reset();
            error.performClick();
            Stub.waitFor(() -> friends.rvList.getChildCount() == 2 && error.getVisibility() == View.GONE);
            assertEquals(b2.getUserId(), text(friends.rvList.getChildAt(0).findViewById(R.id.tv_user_id)));
        }

        // A fresh user with no invitees: the test waits until the page-state layout holds more
        // than two children, then expects the no_record text.
        Stub.login();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MyFriendFragment friends = friends(openTab(c.get()));
            Stub.waitFor(() -> friends.pslState.getChildCount() > 2);
            TextView empty = stateView(friends.pslState);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_record), text(empty));
        }
    }

    @Test
    public void eachInviteEntrySharesTheInviteLink() throws Exception {
        User a = Stub.login();
        // Every share path must carry this link, built from the stub base URL and a's own invite
        // code.
        String link = BASE + "ddz/h5/share/download?inviteCode=" + a.getMineCode();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity act = c.get();
            InviteFragment f = openTab(act);
            // Drains earlier started activities, so each share intent checked below comes from its
            // own tap.
            while (shadowOf(act).getNextStartedActivity() != null) {
                continue;
            }
            // The banner opens ShareDialog with no share_type and lets the user choose. The other
            // two entries name their type. scenes holds the target each one must reach.
            View[] shares = {f.rlInviteBanner, f.llInviteByWxHolder, f.llInviteByWxzoneHolder};
            String[] types = {null, "wx", "wxZone"};
            int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
            for (int i = 0; i < shares.length; i++) {
                shares[i].performClick();
                // The loading dialog is up from the tap until the share intent has been started.
                assertTrue(f.getLoadingDialog().isShowing());
                Stub.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
                Intent share = shadowOf(act).getNextStartedActivity();
                assertEquals(ShareDialog.class.getName(), share.getComponent().getClassName());
                assertEquals(link, share.getStringExtra("url"));
                assertEquals(types[i], share.getStringExtra("share_type"));
                assertFalse(f.getLoadingDialog().isShowing());
                try (ActivityController<ShareDialog> dialog = Robolectric.buildActivity(ShareDialog.class, share).setup()) {
                    // Only the untyped dialog waits for a choice. Typed dialogs send on their own.
                    if (types[i] == null) {
                        dialog.get().findViewById(R.id.ll_share_wx).performClick();
                    }
                    // The share goes out once the icon has loaded.
                    Stub.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
                    Intent wx = shadowOf(act).getNextStartedActivity();
                    assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wx.getComponent().getClassName());
                    // Rebuilds the request from the intent extras with the SDK's own constructor,
                    // to read back the page URL and scene.
                    SendMessageToWX.Req req = new SendMessageToWX.Req(wx.getExtras());
                    assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                    assertEquals(scenes[i], req.scene);
                }
            }

            f.llInviteByLinkHolder.performClick();
            Stub.waitFor(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
            ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            f.llInviteByQrcodeHolder.performClick();
            Stub.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
            QrCodeDialog qr = (QrCodeDialog) ShadowDialog.getLatestDialog();
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
            int w = bitmap.getWidth();
            int[] pixels = new int[w * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
            // ZXing decodes the dialog's bitmap, which must carry the same link. PURE_BARCODE
            // tells the reader the image holds nothing but the code.
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, bitmap.getHeight(), pixels)));
            assertEquals(link, new QRCodeReader().decode(image,
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
            qr.findViewById(R.id.iv_close).performClick();
            assertFalse(qr.isShowing());

            // With InviteFragment's requests failing, the assertions follow the tap directly: the
            // toast shows, the dialog is closed and no activity is started.
            failRequestsFrom(InviteFragment.class);
            f.llInviteByWxHolder.performClick();
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
            assertFalse(f.getLoadingDialog().isShowing());
            assertNull(shadowOf(act).getNextStartedActivity());
        }
    }

    @Test
    public void loadMoreFollowsTheCursorUntilTheServerHasNoMore() {
        User a = Stub.login();
        // Fifty-one friends span two pages: the first load brings 50, and load-more fetches the
        // last one.
        for (int i = 0; i < 51; i++) {
            invitee(a, a);
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            InviteFragment f = openTab(c.get());
            MyFriendFragment friends = friends(f);
            Stub.waitFor(() -> friends.rvList.getAdapter().getItemCount() == 50);
            f.rlMyFriendHolder.performClick();
            // Loads more twice. The first call adds the 51st row, and the second finds nothing
            // more, so the count stays 51.
            for (int i = 0; i < 2; i++) {
                f.srlRefresh.autoLoadMore();
                waitAnimated(() -> friends.rvList.getAdapter().getItemCount() == 51
                        && f.srlRefresh.getState() == RefreshState.None);
            }
            // A failed load-more shows the network toast and ends the load state, keeping all 51
            // rows.
            failRequestsFrom(InviteCommissionPresenter.class);
            f.srlRefresh.autoLoadMore();
            waitAnimated(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())
                    && f.srlRefresh.getState() == RefreshState.None);
            assertEquals(51, friends.rvList.getAdapter().getItemCount());
        }
    }

    /** A new user who binds master's invite code (PUT user/invitecode); the session is then back with `me`. */
    private static User invitee(User master, User me) {
        // Stub.login makes u the stored session, so the bind request runs as u. Saving me
        // afterwards hands the session back.
        User u = Stub.login();
        // toBlocking().first() waits for the server's reply, so the binding exists before the
        // caller goes on.
        ApiFactory.getService().bindInviteCode(master.getMineCode()).toBlocking().first();
        AppUtil.saveUserSession(me);
        return u;
    }

    /** Someone opens an article the user shared: it pays the user and, as commission, the inviters. */
    private static void read(User sharer, int articleId) throws IOException {
        String page = BASE + "ddz/h5/article?articleId=" + articleId + "&userId=" + sharer.getUserId();
        // Reads the page to its end, so the whole response has been received before the test goes
        // on.
        try (InputStream in = new URL(page).openStream()) {
            while (in.read() >= 0) {
                continue;
            }
        }
    }

    private static InviteFragment openTab(MainActivity act) {
        act.findViewById(R.id.ll_item_1).performClick();
        // Waits for more than tag 1: also its view, its MyFriendFragment child and that child's
        // selector, since the tests use all of them straight away.
        Stub.waitFor(() -> {
            Fragment tab = act.getSupportFragmentManager().findFragmentByTag("1");
            return tab != null && tab.getView() != null && friends((InviteFragment) tab) != null
                    && friends((InviteFragment) tab).tvSelectPop != null;
        });
        return (InviteFragment) act.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static MyFriendFragment friends(InviteFragment f) {
        // Returns null while the child has not been added yet, which openTab's wait relies on.
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            if (child instanceof MyFriendFragment) {
                return (MyFriendFragment) child;
            }
        }
        return null;
    }

    private static PopupWindow pickLevel(MyFriendFragment friends, int item) {
        friends.tvSelectPop.performClick();
        // getLatestPopupWindow returns the window the tap just showed.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(item).performClick();
        return pop;
    }

    /** The page-state view shown in place of the content (error, empty or custom view). */
    private static TextView stateView(ViewGroup pageState) {
        // Only visible TextView children count, scanned from the last one added, so non-text
        // content is skipped.
        for (int i = pageState.getChildCount() - 1; i >= 0; i--) {
            View v = pageState.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no state view shown");
    }

    /** A finger drags down over the view. */
    private static void pull(View v) {
        // One down at y=100, then ten moves of 60 px in 16 ms steps to y=700, then up at 200 ms: a
        // 600 px downward drag, which the tests rely on to start a refresh.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 100 + 60 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 700, 0));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Like Stub.waitFor, but lets the clock run so the refresh layout's animations finish. */
    private static void waitAnimated(BooleanSupplier condition) {
        // Each poll advances the looper by 100 ms before checking, so animation frames and delayed
        // posts run between checks.
        Stub.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Until RxJavaHooks.reset(), requests subscribed from the caller class fail as with no network. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void failRequestsFrom(Class<?> caller) {
        // The hook sees every observable start, and a fresh stack trace shows who is subscribing.
        // A frame from the class, or from one of its nested classes ($), swaps in an OnSubscribe
        // that errors at once with an IOException. Every other observable keeps its own
        // OnSubscribe.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> {
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                if (e.getClassName().equals(caller.getName()) || e.getClassName().startsWith(caller.getName() + "$")) {
                    return (Observable.OnSubscribe) s -> ((rx.Subscriber) s).onError(new IOException("no network"));
                }
            }
            return onSubscribe;
        });
    }
}
