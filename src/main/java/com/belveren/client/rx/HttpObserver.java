/*
 * Base subscriber for ApiService calls that routes each result to onSuccess or onFailure.
 * Transport errors arrive through onError and are wrapped as ApiException, while HttpBaseModel
 * emissions are judged by their status. A login-expired status is handled here for the whole app:
 * the stored user is cleared and the user is sent back to MainActivity.
 */
package com.belveren.client.rx;

import android.app.Activity;
import android.content.Intent;

import com.belveren.client.App;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.rx.event.UserEvent;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.util.AppUtil;
import com.belveren.client.util.ToastUtils;

import rx.Observer;

public abstract class HttpObserver<T> implements Observer<T> {

    private static final int CODE_LOGIN_EXPIRED = 10000008;

    protected void onStart() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Errors already mapped by ErrorResolver keep their code; any other error is reported as a
        // network error.
        if (throwable instanceof ApiException) {
            onFailure((ApiException) throwable);
        } else {
            onFailure(new ApiException(throwable, ApiError.CODE_NETWORK_ERROR));
        }
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(ApiException throwable);

    @Override
    public void onNext(T t) {
        if (t instanceof HttpBaseModel) {
            HttpBaseModel baseModel = (HttpBaseModel) t;
            if (baseModel.isSuccess()) {
                onSuccess(t);
            } else {

                // For this status neither onSuccess nor onFailure runs, and the subclass sees only
                // the toast below.
                if (baseModel.getStatus() == CODE_LOGIN_EXPIRED) {
                    AppUtil.clearUser();
                    Activity activity = App.getInstance().getCurrentActivity();
                    // From any other screen, MainActivity is started with reset_app set. When
                    // MainActivity is already current, a UserEvent is posted on RxBus instead, and
                    // RxBus drops it if nothing is subscribed.
                    if (!(activity instanceof MainActivity)) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("reset_app", true);
                        activity.startActivity(intent);
                    } else {
                        RxBus.getInstance().post(new UserEvent());
                    }
                    ToastUtils.showToast(baseModel.getMessage());
                } else {
                    onFailure(new ApiException(baseModel.getStatus(), baseModel.getMessage()));
                }
            }
        }
    }
}
