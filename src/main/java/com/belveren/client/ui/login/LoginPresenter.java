/*
 * Runs the network side of login for a LoginView. sendCode and login each show loading, call the
 * API service, and on either outcome dismiss loading, then either call back the view or toast the
 * server's message. loginWithWeixin first obtains the user's Weixin platform info through the
 * share SDK and then exchanges the token with the server the same way. Subscriptions are handed to
 * addSubscription of the base presenter.
 */
package com.belveren.client.ui.login;

import android.app.Activity;

import com.belveren.client.App;
import com.belveren.client.R;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.User;
import com.belveren.client.api.request.LoginRequest;
import com.belveren.client.mvp.BasePresenter;
import com.belveren.client.rx.ApiException;
import com.belveren.client.rx.HttpObserver;
import com.belveren.client.rx.RxUtils;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ResourceUtils;
import com.belveren.client.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class LoginPresenter extends BasePresenter<LoginView> {
    public void sendCode(String phone) {
        getView().showLoading();
        // The second argument "code" is sent as is with the phone number; the view's countdown
        // starts only after the server accepts the request, so a failed request leaves the send
        // button usable.
        Subscription subscription = RxUtils.applySchedulers(apiService.getVerifyCode(phone, "code")).subscribe(new HttpObserver<HttpBaseModel>() {
            @Override
            protected void onSuccess(HttpBaseModel data) {
                getView().dismissLoading();
                getView().showCountDown();
                ToastUtils.showToast(R.string.code_send_succeed);
            }

            @Override
            protected void onFailure(ApiException e) {
                getView().dismissLoading();
                ToastUtils.showToast(e.getMsg());
            }
        });
        addSubscription(subscription);
    }

    public void login(String phone, String code) {
        getView().showLoading();
        // Phone and code travel in a LoginRequest body; on success the user inside the response is
        // handed to the view.
        LoginRequest request = new LoginRequest(phone, code);
        Subscription subscription = RxUtils.applySchedulers(apiService.login(request))
                .subscribe(new HttpObserver<HttpBaseModel<User>>() {
                    @Override
                    protected void onSuccess(HttpBaseModel<User> data) {
                        getView().dismissLoading();
                        getView().onLoginSuccess(data.getData());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        getView().dismissLoading();
                        ToastUtils.showToast(e.getMsg());
                    }
                });
        addSubscription(subscription);
    }

    public void loginWithWeixin(Activity activity) {
        // The loading dialog opened here is closed in onError, in onCancel or, after the server
        // exchange, in that call's observer; onStart does nothing.
        getView().showLoading();
        App.shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The platform data is read by key: accessToken and uid, the latter sent to the
                // server as openId.
                String accessToken = data.get("accessToken");
                String openId = data.get("uid");
                Map<String, Object> params = new HashMap<>();
                params.put("accessToken", accessToken);
                params.put("openId", openId);
                // Besides the token pair the server gets the device id, the app channel,
                // deviceType 1 and thirdParty "wx", encoded as a JSON body.
                params.put("uuId", AppUtil.getDeviceId());
                params.put("channel", AppUtil.getAppChannel());
                params.put("deviceType", 1);
                params.put("thirdParty", "wx");

                Subscription subscription = RxUtils.applySchedulers(apiService.thirdPartyLogin(AppUtil.buildJsonBody(params)))
                        .subscribe(new HttpObserver<HttpBaseModel<User>>() {
                            @Override
                            protected void onSuccess(HttpBaseModel<User> data) {
                                getView().dismissLoading();
                                getView().onLoginSuccess(data.getData());
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                                getView().dismissLoading();
                                ToastUtils.showToast(e.getMsg());
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                getView().dismissLoading();
                // The throwable's own message is shown, unlike the API failures, which show the
                // server message from ApiException.
                ToastUtils.showToast(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                getView().dismissLoading();
                ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_auth));
            }
        });
    }
}
