/*
 * Static helpers that open the app's screens and dialog-style activities. Each one builds an
 * explicit Intent for one class, attaches its arguments as extras under fixed string keys, and
 * calls startActivity on the caller's context. The two share helpers first check
 * AppUtil.isLoggedIn() and send the user to the login screen instead when nobody is signed in. No
 * FLAG_ACTIVITY_NEW_TASK is added here, unlike SchemaUtils.startTarget, so a non-Activity context
 * reaches startActivity without it.
 */
package com.belveren.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belveren.client.ui.dialog.EditPersonIdDialog;
import com.belveren.client.ui.dialog.ShareDialog;
import com.belveren.client.ui.login.LoginActivity;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.ui.mine.CustomerServiceWxActivity;
import com.belveren.client.ui.mine.WithdrawSucceedActivity;
import com.belveren.client.ui.task.ArticleDetailActivity;
import com.belveren.client.ui.web.WebViewActivity;

/**
 * 页面跳转的统一管理
 */

public class NavigationUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private NavigationUtils() {
    }

    /**
     * 启动主页面
     *
     * @param context        .
     * @param isFirstLogin   是否首次登录，传给主页面
     * @param index          底部菜单栏选中菜单项下标
     */
    public static void startMainActivity(Activity context, boolean isFirstLogin, int index) {
        // Takes an Activity rather than a Context. The tab index travels under the key "position",
        // the same key SchemaUtils uses when it opens MainActivity from a link.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFirstLogin", isFirstLogin);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    /**
     * 启动登录页面
     *
     * @param context .
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startWithdrawSucceedActivity(Context context, String amount) {
        Intent intent = new Intent(context, WithdrawSucceedActivity.class);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    /**
     * 启动web页面
     *
     * @param context .
     * @param url     url
     */
    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startArticleDetailActivity(Context context,int articleId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    public static void startShareDialog(Context context, String url, String title, String content,
                                        String iconUrl, String shareType, int articleId) {
        // When logged out, no share screen opens and none of the share arguments are kept, so the
        // user lands on the login screen and must start sharing again.
        if (!AppUtil.isLoggedIn()) {
            startLoginActivity(context);
        } else {
            Intent intent = new Intent(context, ShareDialog.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            // The icon argument is sent under the key "img_url", not under its parameter name.
            intent.putExtra("img_url", iconUrl);
            intent.putExtra("share_type", shareType);
            intent.putExtra("articleId", articleId);
            context.startActivity(intent);
        }
    }
    public static void startListShareDialog(Context context, String url, String title, String
            content, String iconUrl, int articleId) {
        // Same login gate and extras as startShareDialog, except that no "share_type" extra is
        // set, so the share screen receives none for list items.
        if (!AppUtil.isLoggedIn()) {
            startLoginActivity(context);
        } else {
            Intent intent = new Intent(context, ShareDialog.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("img_url", iconUrl);
            intent.putExtra("articleId", articleId);
            context.startActivity(intent);
        }
    }

    public static void startEditPersonIdDialog(Context context, boolean isPersonIdFlag) {
        Intent intent = new Intent(context, EditPersonIdDialog.class);
        // The flag travels under the key "person_id" as a boolean, not as an id value.
        intent.putExtra("person_id", isPersonIdFlag);
        context.startActivity(intent);
    }

    public static void startCustomerServiceWxActivity(Context context) {
        Intent intent = new Intent(context, CustomerServiceWxActivity.class);
        context.startActivity(intent);
    }
}
