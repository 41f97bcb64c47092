/*
 * Handles the response to an invite-link request. On success it dismisses the fragment's loading
 * dialog, turns the returned URL into a download URL and copies it to the clipboard with AppUtil.
 * On failure it shows the server message.
 */
package com.belveren.client.ui.main;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.WebUrlModel;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;

class InviteCopyLinkObserver extends HttpObserver<HttpBaseModel<WebUrlModel>> {
  final InviteFragment fragment;

  InviteCopyLinkObserver(InviteFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onSuccess(HttpBaseModel<WebUrlModel> model) {
    fragment.getLoadingDialog().dismiss();
    String url = WebUrls.buildDownloadUrl(model.getData().getUrl());
    AppUtil.copyText(fragment.getContext(), url);
  }

  /**
   * The toast is shown before the dialog is dismissed, so both paths end with the loading dialog
   * closed.
   */
  @Override protected void onFailure(ApiException e) {
    ToastUtils.showToast(e.getMsg());
    fragment.getLoadingDialog().dismiss();
  }
}
