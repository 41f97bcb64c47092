/*
 * Changes the user's avatar in two steps: OssUploader uploads the local file, and on success
 * modifyAvatar sends the returned object key to apiService.modifyUserInfo. showLoading runs before
 * the upload, and hideLoading runs after the server reply or an upload service error. After a
 * successful update the stored user is refreshed through AppUtil, and the view receives the same
 * object key.
 */
package com.belveren.client.ui.mine;

import android.os.Handler;
import android.os.Looper;

import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.request.ModifyUserInfoRequest;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.OssUploader;
import com.belveren.client.util.ToastUtils;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {

  public void uploadAvatar(String file) {
    getView().showLoading();
    OssUploader.upload("img", file, new OssUploader.UploadCallback() {
      @Override public void onSuccess(String objectKey, String signedUrl) {
        // The object key, not the signed URL, becomes the new avatar value.
        modifyAvatar(objectKey);
      }

      @Override public void onServiceError(String request, Exception e) {
        getView().hideLoading();
        // OSS reports a failed upload on its own thread, where no toast can be made.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(e.getMessage()));
      }

      @Override public void onError(Exception e) {
        getView().onAvatarUploadFailed();
        ToastUtils.showToast(e.getMessage());
      }

      // Upload progress is ignored.
      @Override public void onProgress(int progress) {}
    });
  }

  private void modifyAvatar(String avatar) {
    // Only the avatar is set here; the second constructor argument is passed as null.
    ModifyUserInfoRequest request = new ModifyUserInfoRequest(avatar, null);
    addSubscription(RxUtils.applySchedulers(apiService.modifyUserInfo(request)).subscribe(
        new HttpObserver<HttpBaseModel>() {
          @Override protected void onSuccess(HttpBaseModel model) {
            AppUtil.refreshUser();
            getView().onAvatarUpdated(avatar);
            getView().hideLoading();
          }

          @Override protected void onFailure(ApiException e) {
            getView().hideLoading();
            ToastUtils.showToast(e.getMsg());
          }
        }));
  }
}
