/*
 * Drives the launcher screen under Robolectric against the shared stub server. It covers tab
 * switching behind the login check, tab jumps and resets delivered as new intents, login expiry,
 * the double-back exit, the new-user reward dialog, and the update download through to the install
 * prompt. Each test starts MainActivity with start(), which keeps its controller in main so later
 * steps can hand it new intents or recreate it; other screens opened with open() are recorded as
 * well. Started activities and services are read from the shadow application's queues, so every
 * started() call consumes intents. tearDown runs after every test to close every recorded screen
 * and undo the scheduler hook and server version a test may change.
 */
package com.belveren.client.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.AppUpdateModel;
import com.belveren.client.api.model.User;
import com.belveren.client.base.WebUrls;
import com.belveren.client.service.DownloadService;
import com.belveren.client.stub.StubServer;
import com.belveren.client.ui.dialog.NewUserRewardDialog;
import com.belveren.client.ui.dialog.UpgradeDialog;
import com.belveren.client.ui.login.LoginActivity;
import com.belveren.client.ui.mine.AccountBalanceActivity;
import com.belveren.client.ui.mine.MineFragment;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.SchemaUtils;
import com.belveren.client.widget.BottomBar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One static server instance is shared through Stub, so state a test sets on it, such as the
     * newest version, lasts until tearDown resets it.
     */
    private static final StubServer SERVER = Stub.SERVER;
    /**
     * Baseline update log restored after each test; the doubled backslash puts the two characters
     * backslash and n into the string rather than a line break.
     */
    private static final String LOG = "1. 修复已知问题\\n2. 优化阅读体验";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built in a test, including those from a second start() call, so tearDown
     * can close them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The most recent MainActivity controller; newIntent and recreate calls go through it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Replies still in flight (e.g. late login-expiry answers) land in the test that asked for them
        long end = System.currentTimeMillis() + 300;
        Stub.waitFor(() -> System.currentTimeMillis() > end);
        // MainActivity listens on the process-wide RxBus until it is destroyed
        for (ActivityController<?> c : controllers) {
            c.close();
        }
        // Undoes the immediate IO scheduler installed by noDownloadUnlessTheServerVersionIsNewer,
        // so later tests make their requests off the calling thread again.
        RxJavaHooks.reset();
        // Puts the server's newest version back to 1.3.0, the value at which starting the app
        // downloads nothing.
        SERVER.setNewestVersion("1.3.0", LOG);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // controller is kept so tearDown can close it.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Starts the manifest's launcher activity as the host does. */
    private MainActivity start() {
        // Resolves the launch intent from the manifest and asserts that it names MainActivity, so
        // the test fails if the launcher entry changes.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Replaces any earlier value of main, so later newIntent and recreate calls reach this
        // instance.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        controllers.add(main);
        return main.get();
    }

    /** The next started activity of the given class, skipping others; null when there is none. */
    private Intent started(Class<?> type) {
        // Each pass removes an intent from the shadow queue, so intents of other classes skipped
        // here are gone for later calls; intents without a component are skipped too.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions committed after
        // a click, so the assertions that follow see their outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BottomBar bar(Activity a) {
        return a.findViewById(R.id.bb_bar);
    }

    private static Fragment tab(Activity a, int position) {
        // Tab fragments are looked up by their position as a string, "0" to "3"; null means that
        // tab's fragment was never added or has been removed.
        return ((MainActivity) a).getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
    }

    /** A user whose stored session the server no longer accepts. */
    private static void expireSession(User user) {
        // The replaced token is saved locally, so the next request carries it and the stub server
        // treats the login as expired.
        user.setToken("expired");
        AppUtil.saveUserSession(user);
    }

    @Test
    public void startsOnTheTaskCentreTabWithItsBottomBar() {
        MainActivity a = start();
        ViewGroup categories = a.findViewById(R.id.xtab_tabs);
        // The category strip is filled from a server reply, so the test waits until its first tab
        // holds child views before checking the selection.
        Stub.waitFor(() -> categories.getChildCount() > 0 && ((ViewGroup) categories.getChildAt(0)).getChildCount() > 0);
        assertEquals(0, bar(a).getCurrentCheckPos());
        assertTrue(bar(a).findViewById(R.id.tv_tab_0).isSelected() && bar(a).findViewById(R.id.iv_icon_0).isSelected());
        assertTrue(bar(a).isShown());
        assertTrue(tab(a, 0) instanceof TaskCenterFragment && tab(a, 0).isVisible());
    }

    @Test
    public void tabsAboveZeroOpenLoginWhileLoggedOutAndSwitchWhenLoggedIn() {
        MainActivity a = start();
        // Each of positions 1 to 3 must start LoginActivity and leave both the bar and its
        // selected label at position 0.
        for (int id : new int[]{R.id.ll_item_1, R.id.ll_item_2, R.id.ll_item_3}) {
            bar(a).findViewById(id).performClick();
            idle();
            assertNotNull(started(LoginActivity.class));
            assertEquals(0, bar(a).getCurrentCheckPos());
            assertTrue(bar(a).findViewById(R.id.tv_tab_0).isSelected());
        }
        // A refused switch never adds a fragment for that tab.
        assertNull(tab(a, 1));

        Stub.login();
        // Once logged in, the same click switches straight to the profile tab.
        bar(a).findViewById(R.id.ll_item_3).performClick();
        idle();
        assertNull(started(LoginActivity.class));
        assertEquals(3, bar(a).getCurrentCheckPos());
        assertTrue(bar(a).findViewById(R.id.tv_tab_3).isSelected() && !bar(a).findViewById(R.id.tv_tab_0).isSelected());
        assertTrue(tab(a, 3) instanceof MineFragment && tab(a, 3).isVisible());
        // Switching hides the previous tab's fragment rather than removing it.
        assertTrue(tab(a, 0).isHidden());
        bar(a).findViewById(R.id.ll_item_0).performClick();
        idle();
        assertTrue(tab(a, 0).isVisible() && tab(a, 3).isHidden());
    }

    @Test
    public void intentsJumpToATabAndResetTheTabs() {
        Stub.login();
        MainActivity a = start();
        // A page's ddz://app/main/2 reaches the running (singleTask) MainActivity as a new intent
        SchemaUtils.openSchema("ddz://app/main/2", a);
        // Robolectric only records the started intent, so the test takes it from the queue and
        // hands it to the running activity itself.
        main.newIntent(started(MainActivity.class));
        idle();
        assertEquals(2, bar(a).getCurrentCheckPos());
        Fragment before = tab(a, 2);
        assertTrue(before instanceof ActCenterFragment && before.isVisible() && tab(a, 0).isHidden());

        // With reset_app set, the screen returns to position 0, drops the other tab fragments and
        // opens login.
        main.newIntent(new Intent(a, MainActivity.class).putExtra("reset_app", true));
        idle();
        assertEquals(0, bar(a).getCurrentCheckPos());
        assertTrue(tab(a, 0).isVisible());
        assertNotNull(started(LoginActivity.class));
        assertNull(tab(a, 2));

        main.newIntent(new Intent(a, MainActivity.class).putExtra("position", 2));
        idle();
        assertTrue(tab(a, 2) instanceof ActCenterFragment && tab(a, 2).isVisible());
        // A different instance shows that the reset discarded the earlier page and the position
        // extra built a new one.
        assertNotSame(before, tab(a, 2));
    }

    @Test
    public void loginExpiryOnMainActivityClearsTheUserResetsTheTabsAndOpensLogin() {
        User user = Stub.login();
        MainActivity a = start();
        expireSession(user);
        // Opening the profile tab sends a request with the expired token; the rejection arrives
        // asynchronously, so the test waits for both the logout and the return to position 0.
        bar(a).findViewById(R.id.ll_item_3).performClick();
        Stub.waitFor(() -> !AppUtil.isLoggedIn() && bar(a).getCurrentCheckPos() == 0);
        assertNotNull(started(LoginActivity.class));
        assertTrue(tab(a, 0).isVisible());
        assertNull(tab(a, 3));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginExpiryOnAnotherScreenBringsMainActivityBackToResetAndOpenLogin() {
        User user = Stub.login();
        MainActivity a = start();
        bar(a).findViewById(R.id.ll_item_3).performClick();
        idle();
        expireSession(user);
        // The balance screen's own request is rejected, and from that screen the app starts
        // MainActivity with reset_app set.
        open(AccountBalanceActivity.class, new Intent(app, AccountBalanceActivity.class));
        Intent[] back = new Intent[1];
        // The array cell lets the lambda keep the intent it found, because started() removes it
        // from the queue.
        Stub.waitFor(() -> (back[0] = started(MainActivity.class)) != null);
        assertTrue(back[0].getBooleanExtra("reset_app", false));
        assertFalse(AppUtil.isLoggedIn());

        // Delivering that intent must reset the tabs the same way the direct reset_app intent
        // does.
        main.newIntent(back[0]);
        idle();
        assertEquals(0, bar(a).getCurrentCheckPos());
        assertNull(tab(a, 3));
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        MainActivity a = start();
        // The first press only shows the hint toast; the second comes with no clock advance, so it
        // falls inside the window and finishes the activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newUserRewardDialogOpensAtStartWhileLoggedOut() {
        start();
        // With no user logged in, MainActivity starts the dialog as a separate activity.
        Intent dialog = started(NewUserRewardDialog.class);
        assertNotNull(dialog);

        NewUserRewardDialog d = open(NewUserRewardDialog.class, dialog);
        TextView get = d.findViewById(R.id.tv_get_reward);
        assertTrue(get.isShown());
        assertEquals(d.getString(R.string.get_reward_now), get.getText().toString());
        // A click on the content holder is consumed and must not close the dialog.
        d.findViewById(R.id.ll_holder).performClick();
        assertFalse(d.isFinishing());
        get.performClick();
        assertNotNull(started(LoginActivity.class));
        assertTrue(d.isFinishing());
        // Each close target gets a fresh dialog built from the same intent, and neither one starts
        // login.
        for (int id : new int[]{R.id.iv_close, R.id.fl_root}) {
            NewUserRewardDialog other = open(NewUserRewardDialog.class, dialog);
            other.findViewById(id).performClick();
            assertTrue(other.isFinishing());
            assertNull(started(LoginActivity.class));
        }

        Stub.login();
        // A second start() with a logged-in user must not queue the dialog.
        start();
        assertNull(started(NewUserRewardDialog.class));
    }

    @Test
    public void newerServerVersionIsDownloadedAndOfferedForInstall() {
        Stub.clearFileProviderRoots();
        // 1.10.0 is newer than the 1.3.0 baseline only when the parts are compared as numbers (10
        // > 3); compared as text it would sort lower. The log's escaped backslash-n is expected to
        // appear in the dialog as a real line break.
        SERVER.setNewestVersion("1.10.0", "1. 新增提现记录\\n2. 修复闪退");
        start();
        // The version check runs off the main thread, so the test waits for MainActivity to start
        // DownloadService.
        Stub.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // Robolectric does not run started services, so the service is built from the captured
        // intent and given its start command by hand.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download).create();
        service.startCommand(0, 1);
        Intent[] upgrade = new Intent[1];
        Stub.waitFor(() -> (upgrade[0] = started(UpgradeDialog.class)) != null);
        // The service stops itself once the download is done and the upgrade dialog has been
        // started.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        File apk = new File(upgrade[0].getStringExtra("path"));
        // The file is named after the version and must hold downloaded bytes.
        assertTrue(apk.getName().equals("ddz_1.10.0.apk") && apk.length() > 0);

        UpgradeDialog d = open(UpgradeDialog.class, upgrade[0]);
        assertEquals("新版本：v1.10.0", ((TextView) d.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("1. 新增提现记录\n2. 修复闪退", ((TextView) d.findViewById(R.id.tv_log)).getText().toString());
        // Back is ignored, so the prompt cannot be dismissed this way.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        d.findViewById(R.id.tv_upgrade).performClick();
        // Install goes through ACTION_VIEW with the APK MIME type and a content URI under the
        // app's FileProvider authority, with a read grant so the installer can open it.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.belveren.client.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/ddz_1.10.0.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void noDownloadUnlessTheServerVersionIsNewer() {
        // Requests run on the calling thread, so the reply has been handled once start() and idle() return
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // 1.3.0 equals the baseline and 1.2.10 is older, so no service may start in either case;
        // the version is passed as the assertion message so a failure names its case.
        for (String version : new String[]{"1.3.0", "1.2.10"}) {
            SERVER.setNewestVersion(version, LOG);
            start();
            idle();
            assertNull(version, shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void failedDownloadStopsTheServiceWithoutOfferingAnUpgrade() throws Exception {
        int closedPort;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // No server at the address, then a server that answers "not found"
        for (String url : new String[]{"http://" + Uri.parse(SERVER.baseUrl()).getHost() + ":" + closedPort + "/ddz_2.0.0.apk",
                SERVER.baseUrl() + "ddz/gone/ddz_2.0.0.apk"}) {
            // The update model is built from JSON with Gson, so the service gets its download URL
            // without any version check.
            AppUpdateModel update = new Gson().fromJson(
                    "{\"appVersion\":\"2.0.0\",\"updateLog\":\"x\",\"downloadUrl\":\"" + url + "\"}", AppUpdateModel.class);
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                    new Intent(app, DownloadService.class).putExtra("app_update", update)).create();
            service.startCommand(0, 1);
            // Both failures must still end the service.
            Stub.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
            assertNull(started(UpgradeDialog.class));
            // No partial or empty APK may remain in the app's external files folder.
            assertFalse(new File(service.get().getExternalFilesDir(null), "ddz_2.0.0.apk").exists());
        }
    }

    @Test
    public void recreatedActivityShowsTheTabsTheManagerRestored() {
        Stub.login();
        start();
        bar(main.get()).findViewById(R.id.ll_item_2).performClick();
        idle();
        // recreate() destroys the activity and rebuilds it from saved state, and the fragment
        // manager restores the tab fragments.
        main.recreate();
        MainActivity a = main.get();
        idle();
        // The new instance starts at position 0, showing tab 0 and keeping the restored tab 2
        // hidden.
        assertEquals(0, bar(a).getCurrentCheckPos());
        assertTrue(tab(a, 0).isVisible() && tab(a, 2).isHidden());
        bar(a).findViewById(R.id.ll_item_2).performClick();
        idle();
        assertTrue(tab(a, 2).isVisible() && tab(a, 0).isHidden());
        // The restored page still knows its address and shows its bar.
        ActCenterFragment page = (ActCenterFragment) tab(a, 2);
        // The restored fragment's web view last loaded the task-center page built by WebUrls.
        assertEquals(WebUrls.buildWebUrl("task-center"), shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.getView().findViewById(R.id.act_bar).isShown());
    }
}
