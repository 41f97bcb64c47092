/*
 * Tests the Mine tab of MainActivity. openMineTab starts MainActivity, clicks the third bottom-bar
 * item and waits for the fragment tagged "3"; tap clicks and then drains the main looper. The
 * first test seeds the account through Stub.SERVER and the API, then checks balance, rewards,
 * invite code and the withdrawal marquee, and a refresh after a further credit. The second logs in
 * through a third-party login that has no phone. The third clears startup intents and checks each
 * entry's copy, external link or started screen.
 */
package com.belveren.client.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.api.request.WithdrawRequest;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.ui.web.WebViewActivity;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of MainActivity for a logged-in user, its refresh and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineOverviewTest {

    /**
     * Base URL that the web entries are expected to put in front of their h5 paths.
     */
    private static final String SERVER = Stub.SERVER.baseUrl();

    /** Opens MainActivity for the stored user and taps the Mine tab. */
    static MineFragment openMineTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bb_bar).findViewById(R.id.ll_item_3).performClick();
        // Both conditions are needed, because the fragment can be found by tag before its view
        // exists.
        Stub.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("3") != null
                && activity.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        return (MineFragment) activity.getSupportFragmentManager().findFragmentByTag("3");
    }

    /** Taps a view; ButterKnife lets the next tap through only after the main looper has run. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsUserRefreshesAndMarquee() {
        User user = Stub.login();
        // Amounts are in cents: 2000 shows as 20.00, and the withdrawal of "30" takes 0.30.
        Stub.SERVER.credit(user.getUserId(), 2000);
        Stub.SERVER.setBindWx(user.getUserId(), true);
        ApiFactory.getService().verifyIdCard(new User.IdCard("110101199003071234", "张三")).toBlocking().first();
        ApiFactory.getService().withdraw(new WithdrawRequest("30", 1)).toBlocking().first();

        MineFragment fragment = openMineTab();
        View root = fragment.getView();
        // New-user reward 1.00 + credit 20.00 - withdrawal 0.30; rewards count only the credits.
        Stub.waitFor(() -> "20.70".equals(text(root, R.id.tv_balance)));
        // The phone field shows the login phone, and the id field shows the id behind an "ID："
        // prefix.
        assertEquals(user.getPhone(), text(root, R.id.tv_phone_num));
        assertEquals("ID：" + user.getUserId(), text(root, R.id.tv_user_id));
        // Today, week and total rewards all read 21.00, the 1.00 reward plus the 20.00 credit. The
        // 0.30 withdrawal does not lower them.
        assertEquals("21.00", text(root, R.id.tv_today_reward_num));
        assertEquals("21.00", text(root, R.id.tv_week_reward_num));
        assertEquals("21.00", text(root, R.id.tv_total_reward_num));
        assertEquals(user.getMineCode(), text(root, R.id.tv_my_invite_code));
        assertEquals("80001234", text(root, R.id.tv_custimer_service_wx));
        // The newest withdrawal (this user's) leads the marquee.
        Stub.waitFor(() -> root.findViewById(R.id.wmv_marqueen).getVisibility() == View.VISIBLE);
        // Both the marquee view and its holder must become visible once the withdrawal list has
        // loaded.
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_marqueen_holder).getVisibility());
        // The mask keeps the first four characters, replaces the next two with four asterisks and
        // keeps the rest, so an id 12345678 becomes 1234****78.
        String masked = user.getUserId().substring(0, 4) + "****" + user.getUserId().substring(6);
        assertEquals(masked + " 成功提现", text(root, R.id.tv_id_withdraw_0));
        assertEquals("0.30元", text(root, R.id.tv_withdraw_num_0));

        // Pull to refresh reloads the user from the server and stops the spinner.
        Stub.SERVER.credit(user.getUserId(), 500);
        // The extra 5.00 is credited only on the server, so only a reload can show it.
        SwipeRefreshLayout srl = root.findViewById(R.id.srl_refresh);
        srl.setRefreshing(true);
        fragment.onRefresh();
        // The balance becomes 20.70 + 5.00 = 25.70, and total rewards become 21.00 + 5.00 = 26.00.
        Stub.waitFor(() -> "25.70".equals(text(root, R.id.tv_balance)));
        // onRefresh must stop the spinner that the test turned on.
        assertFalse(srl.isRefreshing());
        assertEquals("26.00", text(root, R.id.tv_total_reward_num));
    }

    @Test
    public void wechatUserWithoutPhoneShowsNickname() {
        Map<String, Object> params = new HashMap<>();
        // A fresh openId from Stub.newPhone makes each run a new third-party account.
        params.put("openId", "wx-open-" + Stub.newPhone());
        params.put("accessToken", "token");
        params.put("thirdParty", "wx");
        User user = ApiFactory.getService().thirdPartyLogin(AppUtil.buildJsonBody(params)).toBlocking().first().getData();
        // The session is saved so that MainActivity opens for this user.
        AppUtil.saveUserSession(user);

        View root = openMineTab().getView();
        // With an empty phone, the phone field shows getWxNickeName instead.
        assertTrue(user.getPhone().isEmpty());
        assertEquals(user.getWxNickeName(), text(root, R.id.tv_phone_num));
    }

    @Test
    public void mineEntriesCopyContactAndOpenPages() {
        User user = Stub.login();
        MineFragment fragment = openMineTab();
        View root = fragment.getView();
        MainActivity activity = (MainActivity) fragment.getActivity();
        // Empties the queue of started activities, so that each later getNextStartedActivity
        // returns only the intent from the tap just before it.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what starting the app opened
        }

        tap(root.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the user's own invite code on the clipboard and confirms it with a toast.
        assertEquals(user.getMineCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        tap(root.findViewById(R.id.ll_contact_customer_service));
        Intent qq = shadowOf(activity).getNextStartedActivity();
        // Customer service opens an mqqopensdkapi URI whose url parameter ends in an encoded k
        // value.
        assertTrue(qq.getData().toString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(qq.getData().toString().endsWith("k%3Dddzservice"));

        tap(root.findViewById(R.id.miv_business_school));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Each web entry starts WebViewActivity with the full page address in the "url" extra.
        assertEquals(SERVER + "ddz/h5/business-college", web.getStringExtra("url"));
        tap(root.findViewById(R.id.miv_faq));
        assertEquals(SERVER + "ddz/h5/help-and-feedback", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // These are parallel arrays: tapping the id at each index must start the screen at the
        // same index. Balance and withdraw both lead to AccountBalanceActivity, and the three
        // detail entries lead to BalanceDetailActivity.
        int[] ids = {R.id.tv_balance, R.id.ll_withdraw, R.id.ll_record, R.id.ll_details_holder, R.id.ll_account_detail,
                R.id.tv_invite_rule_txt};
        Class<?>[] screens = {AccountBalanceActivity.class, AccountBalanceActivity.class, WithdrawRecordActivity.class,
                BalanceDetailActivity.class, BalanceDetailActivity.class, BalanceDetailActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(root.findViewById(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
