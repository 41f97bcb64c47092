/*
 * Checks CustomerServiceWxActivity for a logged-in user. The id label and QR image come from the
 * stored user, tapping the id row copies the id to the clipboard, the download button saves the QR
 * image to a ddz folder on external storage and asks the media scanner to index it, and tapping
 * tv_rtxt opens the withdrawal records.
 */
package com.belveren.client.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.User;
import com.belveren.client.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static com.belveren.client.ui.mine.UserInfoTest.shownUrl;
import static com.belveren.client.ui.picker.MediaPickerTest.tap;
import static com.belveren.client.ui.picker.MediaPickerTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat public-account screen: its id copied, its QR code shown and saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceWxTest {

    @Test
    public void copyIdSaveQrCodeAndOpenRecords() throws Exception {
        Stub.login();
        // The stored user supplies the expected id and QR URL.
        User user = AppUtil.getUser();
        CustomerServiceWxActivity screen = Robolectric.buildActivity(CustomerServiceWxActivity.class).setup().get();
        assertEquals("微信公众号：" + user.getWxId(), text(screen, R.id.tv_wx_public_num));
        // shownUrl reports the URL the image view was loaded from.
        assertEquals(user.getWxQrcode(), shownUrl(screen.findViewById(R.id.iv_wx_public_pic)));

        // The copy is synchronous, so the clipboard and toast can be checked right away.
        tap(screen.findViewById(R.id.ll_wx_public_num));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getWxId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The QR image is fetched, written to the ddz folder of the storage and announced to the gallery.
        tap(screen.findViewById(R.id.tv_download));
        // Saving runs asynchronously, and the success toast marks its end.
        Stub.waitFor(() -> "图片已保存到ddz文件夹".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ddz").listFiles();
        // Exactly one file is expected: the folder holds only this save.
        assertEquals(1, saved.length);
        // The saved bytes must match a fresh fetch of the same URL, so the image is written
        // unaltered.
        try (InputStream in = new URL(user.getWxQrcode()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the scan request, and it must name the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(saved[0].getPath(), sent.get(sent.size() - 1).getData().getPath());

        tap(screen.findViewById(R.id.tv_rtxt));
        assertEquals(WithdrawRecordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
