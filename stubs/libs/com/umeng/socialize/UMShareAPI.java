// Stand-in for the unserved Umeng share SDK (com.umeng.socialize): a local sign-in service whose
// user id is derived from this device and app, so the same device always signs in as the same user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final int ACTION_GET_PLATFORM_INFO = 2;
    private static UMShareAPI instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    /** Signs in on the platform; the listener gets onStart, then onComplete with "uid" and "accessToken", on the main thread. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The real Umeng SDK signs in through the platform's own app. This stub contacts no
        // platform, never calls onError or onCancel, and returns a fresh random accessToken on
        // every call.
        mainHandler.post(() -> {
            listener.onStart(platform);
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = platform + ":" + context.getPackageName() + ":" + deviceId;
            Map<String, String> data = new HashMap<>();
            data.put("uid", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
            data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
            listener.onComplete(platform, ACTION_GET_PLATFORM_INFO, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This sign-in opens no screen of its own, so no result comes back to relay here.
    }
}
