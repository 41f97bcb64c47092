/*
 * Drives the login screen under Robolectric against the stub server: opening it from the main
 * screen's locked tab, sending SMS codes, the resend countdown, phone login, the WeChat callbacks
 * and closing. Activities are started through start, which records each controller so that close
 * can tear it down after every test. An RxBus subscription counts FirstLoginEvent posts, and
 * assertLoggedIn demands exactly one per login. Helpers type into and tap views by id. sendCode
 * asks Stub.newPhone for a number on each send, and the code the server issued is read back with
 * SERVER.lastCode.
 */
package com.belveren.client.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.FirstLoginEvent;
import com.belveren.client.stub.StubServer;
import com.belveren.client.ui.main.InviteFragment;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.util.AppUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login screen: SMS code, phone and WeChat login, close; reached from a logged-out tab tap in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final StubServer SERVER = Stub.SERVER;
    /**
     * Every controller started through start is held here, so that close can end each activity
     * after its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;
    private Subscription firstLoginWatch;
    /**
     * Counts FirstLoginEvent posts seen during the test, and assertLoggedIn expects exactly one.
     */
    private int firstLogins;

    @Before
    public void watchFirstLogin() {
        // Subscribing before each test means an event posted during login is counted. The
        // subscription is dropped again in close.
        firstLoginWatch = RxBus.getInstance().observe(FirstLoginEvent.class).subscribe(e -> firstLogins++);
    }

    @After
    public void close() {
        firstLoginWatch.unsubscribe();
        for (ActivityController<?> c : opened) c.close();
    }

    @Test
    public void sendCodeFromLockedTab() {
        LoginActivity login = openLoginFromTab();
        // A send counts as done only when three things hold: a code exists on the server, the
        // success toast shows, and the send button has given way to the timer, which reads 59s
        // straight after the send.
        String phone = sendCode(login);
        assertNotNull(SERVER.lastCode(phone));
        assertEquals(str(R.string.code_send_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.tv_send_code).getVisibility());
        assertEquals("59s", text(login, R.id.tv_timer_txt));
    }

    @Test
    public void sendCodeRefusesInvalidPhoneCountsDownAndShowsServerError() {
        LoginActivity login = start(LoginActivity.class, null);
        String phone = Stub.newPhone();
        // Two malformed numbers are tried: the fresh phone without its first digit (one digit
        // short), and the same digits led by 2. Both must be refused before any request, so no
        // loading dialog is shown and the server holds no code.
        for (String bad : new String[]{phone.substring(1), "2" + phone.substring(1)}) {
            type(login, R.id.et_input_phone, bad);
            tap(login, R.id.tv_send_code);
            assertEquals(str(R.string.invalid_phone_num), ShadowToast.getTextOfLatestToast());
            assertFalse(login.getLoadingDialog().isShowing());
            assertNull(SERVER.lastCode(bad));
        }
        sendCode(login);
        assertEquals("59s", text(login, R.id.tv_timer_txt));
        // idleFor advances the main looper's clock, so the countdown ticks without real waiting.
        // One second gives 58s. Sixty more seconds run it past zero, after which the timer hides
        // and the send button returns reading send_again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58s", text(login, R.id.tv_timer_txt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, login.findViewById(R.id.tv_timer_txt).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_send_code).getVisibility());
        assertEquals(str(R.string.send_again), text(login, R.id.tv_send_code));
        // The server's clock has not moved: a second code within its 60 s is refused with its message.
        tap(login, R.id.tv_send_code);
        // The loading dialog closes when the reply is handled, so its closing marks the end of the
        // request.
        Stub.waitFor(() -> !login.getLoadingDialog().isShowing());
        assertEquals("验证码发送太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginFromLockedTabOpensTabsAndReloadsLists() {
        LoginActivity login = openLoginFromTab();
        // Before login only the first list loads. The second, not shown yet, stays empty, which
        // sets up the later check that login reloads every list.
        List<RecyclerView> lists = articleLists();
        assertTrue(lists.size() > 1);
        Stub.waitFor(() -> lists.get(0).getAdapter().getItemCount() > 0);
        assertEquals(0, lists.get(1).getAdapter().getItemCount());

        String phone = sendCode(login);
        // Enters the code that the stub server actually issued for this phone.
        type(login, R.id.et_input_verify_code, SERVER.lastCode(phone));
        tap(login, R.id.tv_login_btn);
        // A successful login finishes the activity, so isFinishing is the signal to go on.
        Stub.waitFor(login::isFinishing);
        assertEquals(phone, AppUtil.getUser().getPhone());
        assertLoggedIn();
        // FirstLoginEvent reloads every article list, also those not shown yet.
        Stub.waitFor(() -> lists.stream().allMatch(l -> l.getAdapter().getItemCount() > 0));

        // After login, tapping the tab starts no activity and shows fragment tag 1, the
        // InviteFragment, in place.
        tap(main, R.id.ll_item_1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        Fragment invite = main.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(invite instanceof InviteFragment && invite.isVisible());
    }

    @Test
    public void loginButtonNeedsSixCharCodeShortPhoneRefusedWrongCodeShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        TextView button = login.findViewById(R.id.tv_login_btn);
        assertFalse(button.isEnabled());
        // The button's enabled state follows the code length alone: five characters leave it
        // disabled and six enable it, before any phone has been entered.
        type(login, R.id.et_input_verify_code, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.et_input_verify_code, "123456");
        assertTrue(button.isEnabled());

        String phone = sendCode(login);
        // Ten digits fail the client-side check, so the valid code is never sent and no loading
        // dialog stays up.
        type(login, R.id.et_input_phone, phone.substring(0, 10));
        type(login, R.id.et_input_verify_code, SERVER.lastCode(phone));
        tap(login, R.id.tv_login_btn);
        assertEquals(str(R.string.invalid_phone_num), ShadowToast.getTextOfLatestToast());
        assertFalse(login.getLoadingDialog().isShowing());

        type(login, R.id.et_input_phone, phone);
        // Picks a six-digit code that cannot equal the issued one: 111111 if the server happened
        // to issue 000000, otherwise 000000.
        type(login, R.id.et_input_verify_code, SERVER.lastCode(phone).equals("000000") ? "111111" : "000000");
        tap(login, R.id.tv_login_btn);
        Stub.waitFor(() -> !login.getLoadingDialog().isShowing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppUtil.isLoggedIn());
    }

    @Test
    public void wechatLoginFromLockedTab() {
        LoginActivity login = openLoginFromTab();
        tap(login, R.id.tv_login_wx);
        Stub.waitFor(login::isFinishing);
        assertLoggedIn();
    }

    @Test
    public void wechatErrorCancelAndServerRefusalShowToasts() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // The presenter's auth listener is called directly, because these outcomes come from the
        // share SDK and cannot be produced by tapping. Calling showLoading before each call lets
        // the test check that every outcome closes the dialog.
        UMAuthListener listener = authListener(login.getPresenter());
        login.showLoading();
        listener.onError(SHARE_MEDIA.WEIXIN, 0, new IllegalStateException("微信未安装"));
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(login.getLoadingDialog().isShowing());
        login.showLoading();
        listener.onCancel(SHARE_MEDIA.WEIXIN, 0);
        assertEquals(str(R.string.cancel_auth), ShadowToast.getTextOfLatestToast());
        assertFalse(login.getLoadingDialog().isShowing());
        // A result without uid/accessToken is still sent; the server's refusal is shown.
        login.showLoading();
        listener.onComplete(SHARE_MEDIA.WEIXIN, 2, new HashMap<>());
        Stub.waitFor(() -> !login.getLoadingDialog().isShowing());
        assertEquals("微信授权失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppUtil.isLoggedIn());
    }

    @Test
    public void closeButtonClosesLogin() {
        LoginActivity login = openLoginFromTab();
        tap(login, R.id.iv_close);
        assertTrue(login.isFinishing());
        assertFalse(AppUtil.isLoggedIn());
    }

    /**
     * Checks the session the login stored: the saved user's id and token must match AppUtil's
     * separate accessors, and FirstLoginEvent must have fired exactly once.
     */
    private void assertLoggedIn() {
        assertTrue(AppUtil.isLoggedIn());
        assertEquals(AppUtil.getUser().getUserId(), AppUtil.getUserId());
        assertEquals(AppUtil.getUser().getToken(), AppUtil.getUserToken());
        assertEquals(1, firstLogins);
        // The server answers the wake call only for the stored session.
        Stub.waitFor(() -> ShadowLog.getLogsForTag("userWake").stream().anyMatch(l -> l.msg.equals("userWake succeed")));
    }

    /**
     * Taps tab 1 while logged out and drains every activity that main started, keeping the last
     * one aimed at LoginActivity. That intent, extras included, is then used to start the login
     * screen, so the screen runs as the tab would open it.
     */
    private LoginActivity openLoginFromTab() {
        main = start(MainActivity.class, null);
        tap(main, R.id.ll_item_1);
        Intent login = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) login = next;
        }
        assertNotNull("the login screen was not opened", login);
        return start(LoginActivity.class, login);
    }

    private List<RecyclerView> articleLists() {
        List<RecyclerView> lists = new ArrayList<>();
        // Waits until the tab-0 fragment holds more than one child page, then collects each
        // child's rv_list.
        Stub.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().getFragments().size() > 1);
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().getFragments()) {
            lists.add(f.getView().findViewById(R.id.rv_list));
        }
        return lists;
    }

    private static String sendCode(LoginActivity login) {
        String phone = Stub.newPhone();
        type(login, R.id.et_input_phone, phone);
        tap(login, R.id.tv_send_code);
        // Waits for the timer to show text, which happens only once the send reply has been
        // handled.
        Stub.waitFor(() -> text(login, R.id.tv_timer_txt).length() > 0);
        return phone;
    }

    /** The listener LoginPresenter.loginWithWeixin hands to the share SDK (its anonymous UMAuthListener). */
    private static UMAuthListener authListener(LoginPresenter presenter) throws Exception {
        // Walks LoginPresenter$1, $2 and so on (the binary names Java gives anonymous classes)
        // until one implements UMAuthListener. It then calls that class's first declared
        // constructor with the presenter as the enclosing instance. If no class matches,
        // Class.forName throws ClassNotFoundException and the test fails.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(LoginPresenter.class.getName() + "$" + i);
            if (UMAuthListener.class.isAssignableFrom(c)) {
                Constructor<?> k = c.getDeclaredConstructors()[0];
                k.setAccessible(true);
                return (UMAuthListener) k.newInstance(presenter);
            }
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // and are attached when the test taps them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * setText fires the view's text watchers just as typing would, which is how the login button's
     * enabled state follows the code length.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
