/*
 * Tests ID-card entry from UserInfoActivity. Tapping the card row starts EditPersonIdDialog, which
 * the test builds from the captured intent, fills in and submits. Blank fields are rejected with a
 * toast, and reading the card back from the server confirms that nothing was saved. A valid pair
 * finishes the dialog, is stored on both the local user and the server, and the profile redraws
 * from the refreshed user.
 */
package com.belveren.client.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.dialog.EditPersonIdDialog;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belveren.client.ui.picker.MediaPickerTest.tap;
import static com.belveren.client.ui.picker.MediaPickerTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ID-card entry (EditPersonIdDialog with IdCardPresenter), opened from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    /**
     * Fills both fields and taps submit; callers read the outcome from toasts, the dialog's
     * finishing state or the server.
     */
    private static void submit(EditPersonIdDialog dialog, String name, String number) {
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_id_card_num)).setText(number);
        tap(dialog.findViewById(R.id.tv_submit));
    }

    private static User.IdCard serverCard() {
        // Reads the card from the server with a blocking call, separate from the local user; null
        // means no card has been saved.
        return ApiFactory.getService().getUserInfo().toBlocking().first().getData().getIdCardVo();
    }

    @Test
    public void nameAndNumberSubmittedStoredAndShown() {
        Stub.login();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        tap(screen.findViewById(R.id.ll_modify_id_card_info));
        Intent started = shadowOf(screen).getNextStartedActivity();
        EditPersonIdDialog dialog = Robolectric.buildActivity(EditPersonIdDialog.class, started).setup().get();
        // The withdrawal tip stays hidden when the dialog is opened from the profile.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_withdraw_tip).getVisibility());

        submit(dialog, "", "110101199003071234");
        assertEquals("请填写真实姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        // A number made only of a space counts as empty, so the input is trimmed before the check.
        submit(dialog, "张三", " ");
        assertEquals("请填写真实姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        // Neither rejected submission reached the server.
        assertNull(serverCard());

        submit(dialog, "张三", "11010519491231002X");
        // Success arrives asynchronously, and the dialog finishing marks it.
        Stub.waitFor(dialog::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", AppUtil.getUser().getIdCardVo().getRealName());
        assertEquals("11010519491231002X", AppUtil.getUser().getIdCardVo().getIdCardNum());
        assertEquals("张三", serverCard().getRealName());
        assertEquals("11010519491231002X", serverCard().getIdCardNum());
        // The refreshed user redraws the profile, whose card row no longer opens the entry.
        Stub.waitFor(() -> "张三  11010519491231002X".equals(text(screen, R.id.tv_id_card_info)));
        // The hint asking for an ID disappears once a card is stored.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_need_id_info).getVisibility());
        tap(screen.findViewById(R.id.ll_modify_id_card_info));
        // With a card on file, tapping the row starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
