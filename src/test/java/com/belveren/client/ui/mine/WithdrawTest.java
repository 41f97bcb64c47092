/*
 * Drives the withdraw flow with Robolectric against the Stub server. Each test logs in and sets
 * the balance and verification on the server through blocking API calls. It then opens
 * AccountBalanceActivity and taps its views. verify saves a freshly fetched user so the screen's
 * checks see the new ID card and WeChat state. Amounts are kept in hundredths of a yuan on the
 * server and shown in yuan on screen.
 */
package com.belveren.client.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.dialog.EditPersonIdDialog;
import com.belveren.client.ui.web.WebViewActivity;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belveren.client.ui.mine.MineOverviewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account balance, choosing an amount, the withdraw rules, and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Base address of the Stub server, used to build the full URL the FAQ link is expected to
     * open.
     */
    private static final String SERVER = Stub.SERVER.baseUrl();

    /**
     * Reads a TextView's current text as a String; the id must name a TextView on the activity or
     * the cast fails.
     */
    private static String text(AccountBalanceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the balance screen as MineFragment does and waits for the balance and the amount grid. */
    private static AccountBalanceActivity open() {
        // setup() runs the lifecycle through resume, so the screen has already asked for its
        // balance and amounts; both answers arrive asynchronously, hence the wait below.
        AccountBalanceActivity a = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_withdraw_holder);
        // An empty balance text or an empty grid means an answer has not arrived yet; asserting
        // earlier would read the screen before it is filled.
        Stub.waitFor(() -> !text(a, R.id.tv_account_balance_num).isEmpty() && grid.getChildCount() > 0);
        return a;
    }

    /** ID card entered and, when asked, WeChat bound, as the user would on the other screens; then the cached user. */
    private static void verify(User user, boolean bindWx) {
        // The ID card is sent first and the WeChat flag set second, both on the server, so the
        // user info fetched next carries both.
        ApiFactory.getService().verifyIdCard(new User.IdCard("110101199003071234", "李四")).toBlocking().first();
        Stub.SERVER.setBindWx(user.getUserId(), bindWx);
        // Replaces the cached user, so the screen's checks see the new state rather than what was
        // cached at login.
        AppUtil.saveUser(ApiFactory.getService().getUserInfo().toBlocking().first().getData());
    }

    @Test
    public void chooseAmountAndWithdraw() {
        User user = Stub.login();
        // A fresh login holds 100, as the other test's credit of -100 empties it; 100 + 4900 =
        // 5000 hundredths, shown as 50.00.
        Stub.SERVER.credit(user.getUserId(), 4900);
        verify(user, true);
        AccountBalanceActivity a = open();
        assertEquals("50.00", text(a, R.id.tv_account_balance_num));
        assertEquals("50.00", text(a, R.id.tv_withdraw_able_num));
        GridView grid = a.findViewById(R.id.gv_withdraw_holder);
        // First withdrawal: 0.3 yuan is offered first and preselected.
        assertEquals("0.3", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("20", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(grid.getChildAt(0).findViewById(R.id.ll_amount).isSelected());

        // Pull to refresh shows a balance credited meanwhile.
        Stub.SERVER.credit(user.getUserId(), 1000);
        // onRefresh is the pull-to-refresh callback; after the extra 1000 the balance is 6000,
        // shown as 60.00.
        a.onRefresh();
        Stub.waitFor(() -> "60.00".equals(text(a, R.id.tv_account_balance_num)));

        // Tapping the second cell must move the selection off the preselected first one: only one
        // amount is chosen at a time.
        tap(grid.getChildAt(1));
        Stub.waitFor(() -> grid.getChildAt(1).findViewById(R.id.ll_amount).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.ll_amount).isSelected());
        tap(a.findViewById(R.id.tv_withdraw));
        // The activity finishes only after the server accepts the request, so waiting on
        // isFinishing waits for that answer.
        Stub.waitFor(a::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WithdrawSucceedActivity.class.getName(), next.getComponent().getClassName());
        // 20 yuan travels as 2000 hundredths; 6000 - 2000 leaves the 4000 checked on the server
        // below.
        assertEquals("2000", next.getStringExtra("amount"));
        assertEquals(4000L, ApiFactory.getService().balance().toBlocking().first().getData().getValidBalance());

        // The success screen is built from the intent the balance screen started, so it reads the
        // same amount extra and shows 2000 as 20.
        WithdrawSucceedActivity done = Robolectric.buildActivity(WithdrawSucceedActivity.class, next).setup().get();
        assertEquals("恭喜您\n成功提现20元",
                ((TextView) done.findViewById(R.id.tv_withdraw_amount)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.tv_withdraw_expire_time)).getText().toString().contains("ddz_gzh"));
        tap(done.findViewById(R.id.tv_confirm));
        assertTrue(done.isFinishing());
    }

    @Test
    public void withdrawRulesIdCardWechatAndRefusal() {
        User user = Stub.login();
        AccountBalanceActivity a = open();
        // Discards any activity started while the screen opened, so each later
        // getNextStartedActivity sees only what the tap before it started.
        shadowOf(a).getNextStartedActivity();
        View withdraw = a.findViewById(R.id.tv_withdraw);

        // No ID card: the ID card dialog opens first, in its withdraw form.
        tap(withdraw);
        Intent id = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPersonIdDialog.class.getName(), id.getComponent().getClassName());
        assertTrue(id.getBooleanExtra("person_id", false));

        // ID card but WeChat not bound: the WeChat service page.
        verify(user, false);
        tap(withdraw);
        assertEquals(CustomerServiceWxActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Bound, no amount chosen: the preselected first amount (0.3 yuan) goes to the server, which
        // refuses it for the empty balance; its message shows and the screen stays.
        verify(user, true);
        // -100 takes the login's 100 down to zero, so even the smallest offered amount exceeds the
        // balance.
        Stub.SERVER.credit(user.getUserId(), -100);
        tap(withdraw);
        Stub.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request starts nothing and leaves the screen open, with its loading dialog
        // dismissed.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertFalse(a.getLoadingDialog().isShowing());

        // The page's own links.
        tap(a.findViewById(R.id.tv_withdraw_faq));
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(SERVER + "ddz/h5/presentation-note", faq.getStringExtra("url"));
        // The action bar's right-hand text opens the balance detail list.
        tap(a.actionBar.findViewById(R.id.tv_rtxt));
        assertEquals(BalanceDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
