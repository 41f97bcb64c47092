/*
 * Turns an invite-link response into a QR code popup. On success it dismisses the loading dialog,
 * builds the download URL, renders it as a QR bitmap and shows it in a QrCodeDialog. On failure it
 * toasts the server message and dismisses the dialog.
 */
package com.belveren.client.ui.main;

import android.graphics.Bitmap;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.WebUrlModel;
import com.belveren.client.base.WebUrls;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;
import com.belveren.client.widget.QrCodeDialog;

import java.util.Objects;

import me.jessyan.autosize.utils.AutoSizeUtils;

class InviteQrCodeObserver extends HttpObserver<HttpBaseModel<WebUrlModel>> {
  final InviteFragment fragment;

  InviteQrCodeObserver(InviteFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onSuccess(HttpBaseModel<WebUrlModel> model) {
    fragment.getLoadingDialog().dismiss();
    String url = WebUrls.buildDownloadUrl(model.getData().getUrl());
    // Width and height are both 170 dp converted to pixels, so the bitmap is square.
    // requireNonNull fails at once if the fragment has no context.
    Bitmap qrCode = AppUtil.createQrCode(url, AutoSizeUtils.dp2px(
        Objects.requireNonNull(fragment.getContext()), 170.0F),
        AutoSizeUtils.dp2px(fragment.getContext(), 170.0F));
    QrCodeDialog.newInstance(fragment.getContext(), qrCode).show();
  }

  @Override protected void onFailure(ApiException e) {
    ToastUtils.showToast(e.getMsg());
    fragment.getLoadingDialog().dismiss();
  }
}
