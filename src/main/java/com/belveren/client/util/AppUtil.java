/*
 * Static helpers shared across the client: picking and registering the WX app id, keeping the
 * signed-in user in the private "user.sp" preferences, building a hashed device id, and small
 * Android tasks such as clipboard copies, QR bitmaps, browsable intents and JSON request bodies.
 * The user store has three keys: saveUserSession writes "user", "user_id" and "user_token"
 * together, later saveUser calls rewrite only "user" while keeping the stored id and token, and
 * clearUser drops all of them. isLoggedIn, getUserId and getUserToken read those keys, and
 * refreshUser feeds server data back through saveUser. initWxApi sets the shared channel index and
 * the package that getWxPackage returns, so it must run before that getter is used.
 */
package com.belveren.client.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.belveren.client.App;
import com.belveren.client.R;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.User;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.rx.event.MessageEvent;
import com.belveren.client.share.AppConfig;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AppUtil {
    private static String wxPackage;
    private static final String USER_PREFS_NAME = "user.sp";
    public static String channel = "offical";

    private AppUtil() {
    }

    /**
     * Registers the app with the WX SDK, using the app id whose package in AppConfig.wxPackages is
     * installed and has the highest index.
     */
    public static void initWxApi(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packages = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packages.add(packageInfos.get(i).packageName);
            }
        }
        int index = 0;
        // Scans from the last index down and stops at the first installed package, so a later
        // entry wins: with packages at indexes 0 and 2 installed, index 2 is chosen, and with none
        // installed the index stays 0. The loop bound comes from wxAppIds, so wxPackages must have
        // at least as many entries.
        for (int i = AppConfig.wxAppIds.length - 1; i >= 0; i--) {
            if (packages.contains(AppConfig.wxPackages[i])) {
                index = i;
                break;
            }
        }
        // Stored in AppConfig so other code can read which app id was picked.
        AppConfig.channelIndex = index;
        wxPackage = AppConfig.wxPackages[AppConfig.channelIndex];
        Log.i("initWxApi", AppConfig.wxAppIds[AppConfig.channelIndex]);
        // The third argument turns on signature checking in the SDK.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConfig.wxAppIds[AppConfig.channelIndex], true);
        wxApi.registerApp(AppConfig.wxAppIds[AppConfig.channelIndex]);
    }

    /**
     * 保存用户信息
     */
    @SuppressLint("ApplySharedPref")
    public static void saveUser(User user) {
        // The id and token are copied from the stored keys over whatever the passed object holds,
        // so a user fetched from the server cannot change the session; saveUserSession is the
        // method that sets those keys.
        user.setUserId(getUserId());
        user.setToken(getUserToken());
        String json = new Gson().toJson(user);
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("user", json);
        // commit writes synchronously, so a getUser call right after this sees the new value.
        editor.commit();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        // The id is the MD5 of IMEI, ANDROID_ID and serial, concatenated in that order. Without
        // READ_PHONE_STATE the IMEI part is skipped and the serial falls back to Build.SERIAL, so
        // a hash still comes out, but it differs once the permission is granted.
        StringBuilder builder = new StringBuilder();
        if (AndPermission.hasPermissions(App.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String deviceId = tm != null ? tm.getDeviceId() : "";
                Log.i("deviceId", "imei==>" + deviceId);
                builder.append(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String androidId;
        try {
            androidId = Settings.System.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        Log.i("deviceId", "androidId==>" + androidId);
        builder.append(androidId);

        String serial;
        // From API 26, Build.getSerial needs READ_PHONE_STATE, so the deprecated Build.SERIAL
        // field is used when that permission is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AndPermission.hasPermissions(App.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } else {
            serial = Build.SERIAL;
        }
        Log.i("deviceId", "serial==>" + serial);
        if (serial == null) {
            serial = "";
        }
        builder.append(serial);

        String md5 = Md5Util.md5(builder.toString());
        Log.i("deviceId", "md5==>" + md5);
        return md5;
    }

    /**
     * 获得用户信息
     */
    public static User getUser() {
        String json = App.getInstance().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE).getString("user", null);
        // With nothing stored, json is null and Gson returns null, so callers get null before the
        // first save.
        return new Gson().fromJson(json, User.class);
    }

    /**
     * 获得userId
     */
    public static String getUserId() {
        return App.getInstance().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE).getString("user_id", "");
    }

    /**
     * 获得userToken
     */
    public static String getUserToken() {
        return App.getInstance().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE).getString("user_token", "");
    }

    public static String getWxPackage() {
        return wxPackage;
    }

    public static boolean isLoggedIn() {
        // True once saveUserSession has stored a non-empty "user_id"; clearUser makes it false
        // again.
        return !TextUtils.isEmpty(getUserId());
    }

    public static void refreshUser() {
        // On success the fresh user is stored through saveUser, which keeps the current id and
        // token, and a MessageEvent is posted on RxBus so listeners can reload; failures are
        // ignored.
        RxUtils.applySchedulers(ApiFactory.getService().getUserInfo())
                .subscribe(new HttpObserver<HttpBaseModel<User>>() {
                    @Override
                    protected void onSuccess(HttpBaseModel<User> result) {
                        AppUtil.saveUser(result.getData());
                        RxBus.getInstance().post(new MessageEvent());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    public static void sendUserWake() {
        // The request is sent only for a signed-in user, and its result is only logged.
        if (AppUtil.isLoggedIn()) {
            RxUtils.applySchedulers(ApiFactory.getService().userWake())
                    .subscribe(new HttpObserver<HttpBaseModel>() {
                        @Override
                        protected void onSuccess(HttpBaseModel result) {
                            Log.i("userWake", "userWake succeed");
                        }

                        @Override
                        protected void onFailure(ApiException e) {
                            Log.i("userWake", "userWake failed");
                        }
                    });
        }
    }

    public static String getAppPackage() {
        return "com.belveren.client";
    }

    public static String getPlatformId() {
        return "0";
    }

    public static String getVersionName() {
        return "1.3.0";
    }

    public static String getAppChannel() {
        // Reads the APP_CHANNEL meta-data entry from this app's manifest; "offical" is returned
        // only when the package lookup fails.
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(App.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "offical";
        }
    }

    /**
     * 打开QQ
     */
    public static boolean openQqService(Context context, String key) {
        // The key is appended as the last query value of the URI; false means that starting an
        // activity for it threw, for example because none is installed to handle it.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除用户信息
     */
    @SuppressLint("ApplySharedPref")
    public static void clearUser() {
        App.getInstance().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit();
    }

    /**
     * Starts a session: stores the whole user plus its id and token as separate keys, which
     * getUserId, getUserToken and saveUser read back.
     */
    @SuppressLint("ApplySharedPref")
    public static void saveUserSession(User user) {
        String json = new Gson().toJson(user);
        SharedPreferences.Editor editor = App.getInstance().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("user", json);
        editor.putString("user_id", user.getUserId());
        editor.putString("user_token", user.getToken());
        editor.commit();
    }

    /**
     * A read-modify-write of the stored user; saveUser then restores the stored id and token.
     */
    public static void saveMineWxId(String wxId) {
        User user = getUser();
        user.setMineWxId(wxId);
        saveUser(user);
    }

    public static void saveIdCard(User.IdCard idCard) {
        User user = getUser();
        user.setIdCardVo(idCard);
        saveUser(user);
    }

    public static int getNoticeIcon(int noticeNum) {
        int[] resIds = new int[]{R.mipmap.notice_num_1, R.mipmap.notice_num_2, R.mipmap.notice_num_3,
                R.mipmap.notice_num_4, R.mipmap.notice_num_5, R.mipmap.notice_num_6,
                R.mipmap.notice_num_7, R.mipmap.notice_num_8, R.mipmap.notice_num_9,
                R.mipmap.notice_num_10, R.mipmap.notice_num_11, R.mipmap.notice_num_12,
                R.mipmap.notice_num_13, R.mipmap.notice_num_14, R.mipmap.notice_num_15,
                R.mipmap.notice_num_16, R.mipmap.notice_num_17, R.mipmap.notice_num_18,
                R.mipmap.notice_num_19, R.mipmap.notice_num_20};
        // Index n maps to notice_num_(n+1): 0 gives notice_num_1, 19 gives notice_num_20, and 20
        // or more gives app_icon.
        if (noticeNum >= resIds.length) {
            return R.mipmap.app_icon;
        }
        return resIds[noticeNum];
    }

    public static void copyText(Context context, String text) {
        try {
            // 获取剪贴板管理器：
            ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The success toast shows only when a clipboard service exists; any exception from the
            // copy shows the unsupported-device toast instead.
            if (null != mClipboardManager) {
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText("Label", text);
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(clip);
                ToastUtils.showToast(R.string.copy_succeed);
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.dont_support_your_device);
        }
    }

    public static void copyTextWithTip(Context context, String text, String tip) {
        try {
            // 获取剪贴板管理器：
            ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != mClipboardManager) {
                ClipData clip = ClipData.newPlainText("Label", text);
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(clip);
                // An empty or null tip falls back to the default copy-success message.
                if (TextUtils.isEmpty(tip)) {
                    ToastUtils.showToast(R.string.copy_succeed);
                } else {
                    ToastUtils.showToast(tip);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.dont_support_your_device);
        }
    }

    public static void openBrowsableUri(Activity activity, String uri) {
        try {
            // URI_INTENT_SCHEME lets "intent:" URIs be parsed into a full Intent, which the next
            // lines then restrict.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // forbid launching activities without BROWSABLE category
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // forbid explicit call
            intent.setComponent(null);
            // forbid Intent with selector Intent
            intent.setSelector(null);
            // A malformed uri ends in the empty catch below, so nothing is opened and no error is
            // shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
        }
    }

    public static Bitmap createQrCode(String contents, int width, int height) {
        if (TextUtils.isEmpty(contents)) return null;

        // Only negative sizes are rejected here; encoding failures surface as WriterException and
        // also yield null.
        if (width < 0 || height < 0) return null;
        try {
            /*  配置参数 */
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Uses the highest error-correction level and a zero quiet-zone margin around the
            // code.
            hst.put(EncodeHintType.ERROR_CORRECTION, "H");
            hst.put(EncodeHintType.MARGIN, "0");
            /* 生成二维码矩阵信息 */
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE,
                    width, height, hst);
            /* 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息 */
            int[] pixels = new int[width * height];
            // Pixels are stored row by row: with width 200, the point x=3, y=2 goes to index
            // 2*200+3=403, which matches the stride passed to setPixels.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        /* 记录黑块信息 */
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            /* 生成相应配置的Bitmap图片 */
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RequestBody buildJsonBody(Map map) {
        // Each map entry becomes a JSON field, and the resulting string is sent as an
        // application/json body.
        JSONObject jsonObject = new JSONObject(map);
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }
}
