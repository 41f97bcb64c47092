/*
 * Drives InputInviteCodeActivty with Robolectric and checks the result on the server. submit types
 * a code and taps commit, and the single test goes from locally refused input, through an unknown
 * code, to a successful bind. It then reopens the screen and checks the server from the owner's
 * side. The owner logs in first and the user second, so the screen acts for the user until the
 * session is switched to the owner at the end.
 */
package com.belveren.client.ui.mine;

import android.view.View;

import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belveren.client.ui.picker.MediaPickerTest.tap;
import static org.junit.Assert.*;

/** Binding an invite code in InputInviteCodeActivty. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    /**
     * Text goes in before the tap so that the commit handler reads the new code. tap is shared
     * from MediaPickerTest.
     */
    private static void submit(InputInviteCodeActivty screen, String code) {
        screen.etIntput.setText(code);
        tap(screen.tvCommit);
    }

    @Test
    public void wrongCodesShowTheMessageAValidOneLinksUserToItsOwner() {
        User owner = Stub.login();
        User user = Stub.login();
        InputInviteCodeActivty screen = Robolectric.buildActivity(InputInviteCodeActivty.class).setup().get();
        // Empty and too-short input are both refused with the same message and are checked without
        // waiting, so this check happens on the spot.
        submit(screen, "");
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        submit(screen, "ABC");
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        // Codes never contain "1": this one belongs to nobody.
        submit(screen, "111111");
        // The lookup is asynchronous, hence the poll. After the failure the loading dialog must be
        // closed again and the bound panel must stay hidden.
        Stub.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.getLoadingDialog().isShowing());
        assertEquals(View.GONE, screen.llAlreadyBinded.getVisibility());

        submit(screen, owner.getMineCode());
        // Success shows as the stored user's masterId holding the owner's id. After that the bound
        // panel shows, commit is hidden and the input no longer takes focus.
        Stub.waitFor(() -> owner.getUserId().equals(AppUtil.getUser().getMasterId()));
        assertEquals(View.VISIBLE, screen.llAlreadyBinded.getVisibility());
        assertEquals(View.GONE, screen.tvCommit.getVisibility());
        assertFalse(screen.etIntput.isFocusable());
        // Opened again it shows the bound code, locked; the owner finds the user among their invites.
        InputInviteCodeActivty again = Robolectric.buildActivity(InputInviteCodeActivty.class).setup().get();
        assertEquals(owner.getMineCode(), again.etIntput.getText().toString());
        assertEquals(View.GONE, again.tvCommit.getVisibility());
        // With the owner's session, invites(1) returns the owner's first page, and the user's
        // entry is expected first.
        AppUtil.saveUserSession(owner);
        assertEquals(user.getUserId(),
                ApiFactory.getService().invites(1).toBlocking().first().getData().getInviteList().get(0).getUserId());
    }
}
