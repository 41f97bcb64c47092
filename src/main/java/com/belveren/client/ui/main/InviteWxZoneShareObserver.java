/*
 * Handles an invite-link response for sharing on the "wxZone" channel. On success it dismisses the
 * loading dialog, builds the download URL and opens the share dialog with a fixed title, text and
 * icon URL. On failure it toasts the message and dismisses the dialog.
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

class InviteWxZoneShareObserver extends HttpObserver<HttpBaseModel<WebUrlModel>> {
  final InviteFragment fragment;

  InviteWxZoneShareObserver(InviteFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onSuccess(HttpBaseModel<WebUrlModel> model) {
    fragment.getLoadingDialog().dismiss();
    String url = WebUrls.buildDownloadUrl(model.getData().getUrl());

    String title = "我玩点点赚3天赚了100元，邀您一起来赚钱";
    String content = "好消息！告诉你一个简单赚钱的APP";
    String imageUrl = (ApiUrl.getServer() == null ? "https://static.cdn.example/" : ApiUrl.getServer())
        + "web/img/share-wechat-icon.png";
    // Apart from the class name, only this channel argument differs from the "wx" observer; the
    // trailing -1 is the same in all three share observers.
    NavigationUtils.startShareDialog(fragment.getActivity(), url, title, content, imageUrl,
        "wxZone", -1);
  }

  @Override protected void onFailure(ApiException e) {
    ToastUtils.showToast(e.getMsg());
    fragment.getLoadingDialog().dismiss();
  }
}
