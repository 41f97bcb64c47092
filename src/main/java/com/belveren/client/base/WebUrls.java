/*
 * Builds H5 page, article share and invite download links by plain string concatenation.
 */
package com.belveren.client.base;

import com.belveren.client.rx.ApiUrl;
import com.belveren.client.util.AppUtil;

// h5 页面及分享链接
public final class WebUrls {
    private static final String H5_URL = "https://api.service.example/ddz/h5/";

    private WebUrls() {
    }

    // h5 页面：<h5 根地址><页面名>，如 task-center
    public static String buildWebUrl(String page) {
        return (ApiUrl.getServer() == null ? H5_URL : ApiUrl.getServer() + "ddz/h5/") + page;
    }

    // 文章分享链接，url 为 getShareInfo 返回的分享根地址
    public static String buildArticleUrl(String url, int articleId, String userId) {
        // Values are appended without URL encoding: articleId 12 and userId u1 give url +
        // "/article?articleId=12&userId=u1".
        return url + "/article?articleId=" + articleId + "&userId=" + userId;
    }

    // 邀请下载链接，带当前用户的邀请码
    public static String buildDownloadUrl(String url) {
        // Reads the current user's invite code on every call, so the link follows whoever is
        // logged in at that moment.
        return url + "/download?inviteCode=" + AppUtil.getUser().getMineCode();
    }
}
