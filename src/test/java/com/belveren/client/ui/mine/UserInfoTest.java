/*
 * Covers UserInfoActivity's profile fields and the change of avatar. The fields carry one flow
 * across the helpers, which must run in order: pickAvatar taps the avatar row and opens
 * MediaPickerActivity from the request the screen made; crop taps the installed image and answers
 * the uCrop request with a chosen result and output; pickerReturns hands the picker's result back
 * to the screen. Success shows in the stored user's avatar URL. Failures must leave the old avatar
 * both on screen and on the server.
 */
package com.belveren.client.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.PickConfigModel;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.picker.MediaPickerActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.Md5Util;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import static com.belveren.client.ui.picker.MediaPickerTest.installMedia;
import static com.belveren.client.ui.picker.MediaPickerTest.openPicker;
import static com.belveren.client.ui.picker.MediaPickerTest.tap;
import static com.belveren.client.ui.picker.MediaPickerTest.tapTile;
import static com.belveren.client.ui.picker.MediaPickerTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile, and the avatar changed through the picker, uCrop, the OSS upload and user/modify. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private UserInfoActivity screen;
    private IntentForResult pick;
    private MediaPickerActivity picker;
    private File image;

    /** The URL Glide was last asked to show in the view. */
    static Object shownUrl(ImageView view) throws ReflectiveOperationException {
        // Reads the tag's declared field "model" by reflection; it throws if the view has no tag
        // or the tag has no such field.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    /** Taps the avatar row and opens the picker the screen asked for (crop mode, images). */
    private void pickAvatar() {
        tap(screen.findViewById(R.id.ll_modify_user_icon));
        // the storage permission is checked in a background task
        Stub.waitFor(() -> (pick = shadowOf(screen).getNextStartedActivityForResult()) != null);
        PickConfigModel config = pick.intent.getParcelableExtra("pick_model");
        assertTrue(config.isNeedCrop());
        assertEquals(1, config.getPickType());
        picker = openPicker(pick.intent, 2);
    }

    /** Taps the image, which in crop mode opens uCrop, and answers as uCrop does; output: "file", "dir" or none. */
    private String crop(int resultCode, String output, Intent data) throws Exception {
        // Waits until the tile tap has queued the crop request before reading it.
        tapTile(picker, 1, () -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // uCrop must receive the installed image as its input.
        assertEquals(Uri.fromFile(image), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri uri = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // With "file", bytes are written at the output path so the upload has content. With "dir",
        // a directory stands at that path instead. With no output, nothing exists there.
        if ("file".equals(output)) {
            Files.write(new File(uri.getPath()).toPath(), "cropped".getBytes("UTF-8"));
        } else if ("dir".equals(output)) {
            new File(uri.getPath()).mkdirs();
        }
        // On RESULT_OK the reply carries the output URI; otherwise the caller's data goes back,
        // such as the error extra.
        shadowOf(picker).receiveResult(crop.intent, resultCode,
                resultCode == Activity.RESULT_OK ? new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, uri) : data);
        // The output path is returned so that a caller can match it in an error message.
        return uri.getPath();
    }

    private void pickerReturns() {
        // Delivers the picker's final result code and intent to the screen's pending request.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void profileShownAndAvatarChangedThroughPickerCropAndUpload() throws Exception {
        User user = Stub.login();
        image = installMedia(64, "DCIM/Camera/face.jpg").get(0);
        screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(user.getUserId(), text(screen, R.id.tv_id));
        assertEquals(user.getPhone(), text(screen, R.id.tv_phone_num));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_need_id_info).getVisibility());
        // At first the view shows the avatar that the login returned.
        assertEquals(user.getAvatar(), shownUrl(screen.findViewById(R.id.civ_icon)));

        pickAvatar();
        crop(Activity.RESULT_OK, "file", null);
        // A successful crop finishes the picker with its result.
        assertTrue(picker.isFinishing());
        pickerReturns();
        // The stored avatar ends up under the server's img/ path once the upload and user/modify
        // have finished.
        Stub.waitFor(() -> AppUtil.getUser().getAvatar().startsWith(Stub.SERVER.baseUrl() + "img/"));
        String avatar = AppUtil.getUser().getAvatar();
        assertFalse(screen.getLoadingDialog().isShowing());
        assertEquals(avatar, shownUrl(screen.findViewById(R.id.civ_icon)));
        // Object names carry the upload's MD5 in 32 hex digits, leading zeros kept.
        assertEquals("0CC175B9C0F1B6A831C399E269772661", Md5Util.md5("a"));
        // The avatar address serves the cropped image from the stand-in's bucket.
        try (InputStream in = new URL(avatar).openStream()) {
            // The stored address must serve exactly the bytes that crop wrote.
            assertArrayEquals("cropped".getBytes("UTF-8"), in.readAllBytes());
        }
    }

    @Test
    public void cancelledOrFailedCropAndFailedUploadsKeepTheOldAvatar() throws Exception {
        User user = Stub.login();
        image = installMedia(64, "DCIM/Camera/face.jpg").get(0);
        screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        pickAvatar();
        // A cancelled or failed crop returns to the picker (the failure with a message); closing it uploads nothing.
        crop(Activity.RESULT_CANCELED, null, null);
        // The cancel comes first and the failure second; both leave the picker open, and the
        // failure shows a message.
        crop(UCrop.RESULT_ERROR, null, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad")));
        assertEquals("图片裁剪失败", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Closing the picker hands back a result with nothing to upload, so no loading dialog is
        // left open.
        tap(picker.findViewById(R.id.iv_close));
        pickerReturns();
        assertFalse(screen.getLoadingDialog().isShowing());

        // An upload that the OSS client fails, or one of a missing file, ends with a message.
        pickAvatar();
        String dir = crop(Activity.RESULT_OK, "dir", null);
        pickerReturns();
        // The failure toast starts with the output path, which is a directory here.
        Stub.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(dir));
        assertFalse(screen.getLoadingDialog().isShowing());
        pickAvatar();
        // With no output written, the invalid-path message is checked without waiting, so it
        // appears before any upload starts.
        crop(Activity.RESULT_OK, null, null);
        pickerReturns();
        assertEquals("无效的文件地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getLoadingDialog().isShowing());
        // After all three failures, the screen and the server both keep the avatar from login
        // time.
        assertEquals(user.getAvatar(), shownUrl(screen.findViewById(R.id.civ_icon)));
        assertEquals(user.getAvatar(), ApiFactory.getService().getUserInfo().toBlocking().first().getData().getAvatar());
    }
}
