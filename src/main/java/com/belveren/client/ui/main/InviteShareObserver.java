/*
 * One of the observers for invite-link requests. This one opens the share dialog with a null
 * channel, while the WeChat variants pass a channel name. Both outcomes dismiss the fragment's
 * loading dialog, and a failure first toasts the server message.
 */
package com.belveren.client.ui.main;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.WebUrlModel;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.ApiUrl;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.util.NavigationUtils;
import com.belveren.client.util.ToastUtils;

/**
 * On success, builds the download URL and opens the share dialog with a fixed title and text,
 * and the share icon on the server's host.
 */
class InviteShareObserver extends HttpObserver<HttpBaseModel<WebUrlModel>> {
  final InviteFragment fragment;

  InviteShareObserver(InviteFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onSuccess(HttpBaseModel<WebUrlModel> model) {
    fragment.getLoadingDialog().dismiss();
    String url = WebUrls.buildDownloadUrl(model.getData().getUrl());

    String title = "我玩点点赚3天赚了100元，邀您一起来赚钱";
    String content = "好消息！告诉你一个简单赚钱的APP";
    // When ApiUrl.getServer() returns null, a fixed host is used instead. The server string is
    // joined to the relative icon path without adding a slash, so it must already end with one.
    String imageUrl = (ApiUrl.getServer() == null ? "https://static.cdn.example/" : ApiUrl.getServer())
        + "web/img/share-wechat-icon.png";
    NavigationUtils.startShareDialog(fragment.getActivity(), url, title, content, imageUrl, null,
        -1);
  }

  @Override protected void onFailure(ApiException e) {
    ToastUtils.showToast(e.getMsg());
    fragment.getLoadingDialog().dismiss();
  }
}
