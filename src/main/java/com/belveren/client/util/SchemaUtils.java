package com.belveren.client.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belveren.client.App;
import com.belveren.client.R;
import com.belveren.client.rx.RxBus;
import com.belveren.client.rx.event.UserEvent;
import com.belveren.client.base.WebUrls;
import com.belveren.client.ui.login.LoginActivity;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.ui.mine.MinePrizeActivity;
import com.belveren.client.ui.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 ***************html5页面调native 组件的协议***********
 ****************************************************/


public class SchemaUtils {

    //当前配置的所有schemes
    private static String[] schemes;

    private static final String SCHEME_PREFIX = "ddz://";

    private static final String MINE_PRIZES_URL = SCHEME_PREFIX + "mine/prizes";
    private static final String MAIN_URL = SCHEME_PREFIX + "app/main";
    private static final String LOGIN_URL = SCHEME_PREFIX + "app/login";


    private SchemaUtils() {
    }

    public static void initSchemes() {
        // Matching is by prefix and the first hit wins, so a new scheme that is a prefix of
        // another must be placed after the longer one.
        schemes = new String[]{MINE_PRIZES_URL, MAIN_URL, LOGIN_URL};
    }

    /**
     * 解析自定义协议，返回格式为
     * 1.不是scheme格式或不是规定协议：[(原始schema)]
     * 2.参数不存在(正常情况)：[scheme]
     * 3.参数存在(正常情况)：[scheme,[param1,param2,param3,...]]
     **/
    private static List<String> parseSchema(String schema) {
        String[] params;//参数
        Log.e("SchemaUtils", schema);
        List<String> result = new ArrayList<>();

        //原始scheme不是正规协议
        if (!schema.startsWith(SCHEME_PREFIX)) {
            result.add(schema);
            return result;
        }

        int length;
        for (String scheme : schemes) {
            if (schema.startsWith(scheme)) {
                result.add(scheme);

                String str = schema.substring(scheme.length());
                if (TextUtils.isEmpty(str)) return result;

                params = str.split("/");
                length = params.length;
                for (int i = 0; i < length; i++) {
                    if (!TextUtils.isEmpty(params[i])) result.add(params[i]);
                }
                return result;
            }
        }

        //原始scheme不是规定协议
        result.add(schema);

        return result;
    }

    public static void openSchema(String fullSchema, Context context) {
        if (TextUtils.isEmpty(fullSchema)) return;
        List<String> list = parseSchema(fullSchema);
        Log.i("SchemaUtils", list.toString());
        try {
            String[] params;
            // Drops the scheme at index 0 and copies the rest. With no parameters a single empty
            // string is passed instead, so startTarget can always read params[0] without a bounds
            // check.
            if (list.size() >= 2) {
                params = new String[list.size() - 1];
                for (int i = 1; i < list.size(); i++) {
                    params[i - 1] = list.get(i);
                }
            } else {
                params = new String[]{""};
            }
            startTarget(context, list.get(0), params);
        } catch (Exception e) {
            // Exceptions from startTarget, such as a non-numeric tab index, are only logged and
            // never rethrown to the caller.
            Log.i("Schema----proceed", e.getMessage());
        }
    }

    private static void startTarget(Context context, String scheme, String[] params) {

        Intent intent = new Intent();

        //不是activity启动 加这个flag
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new-task flag. It is set
            // before any branch, so every target gets it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (!scheme.startsWith(SCHEME_PREFIX)) {
            intent.setComponent(new ComponentName(context, WebViewActivity.class));
            intent.putExtra("url", scheme);
            context.startActivity(intent);
            return;
        }
        switch (scheme) {
            case LOGIN_URL:
                AppUtil.clearUser();
                // The login screen is started from the current activity tracked by App, not from
                // context. When that activity is MainActivity, nothing is started and a UserEvent
                // is posted on RxBus instead.
                Activity currentActivity = App.getInstance().getCurrentActivity();
                if (!(currentActivity instanceof MainActivity)) {
                    intent.setComponent(new ComponentName(context, LoginActivity.class));
                    intent.putExtra("reset_app", true);
                    currentActivity.startActivity(intent);
                } else {
                    RxBus.getInstance().post(new UserEvent());
                }
                ToastUtils.showToast(R.string.please_login);
                break;
            case MAIN_URL:
                int position = 0;
                if (!TextUtils.isEmpty(params[0])) {
                    position = Integer.valueOf(params[0]);
                }
                intent.setComponent(new ComponentName(context, MainActivity.class));
                intent.putExtra("position", position);
                context.startActivity(intent);
                break;
            case MINE_PRIZES_URL:
                intent.setComponent(new ComponentName(context, MinePrizeActivity.class));
                context.startActivity(intent);
                break;
            default:
                intent.setComponent(new ComponentName(context, WebViewActivity.class));
                intent.putExtra("url", WebUrls.buildWebUrl("share-download"));
                context.startActivity(intent);
                ToastUtils.showToast(R.string.version_low);
                break;
        }
    }
}
