/*
 * Checks how HttpObserver routes replies: a Recorder subclass stores whatever reaches onSuccess or
 * onFailure, and each case subscribes one and polls with Stub.waitFor until the expected field is
 * set. The first test drives two real calls against the stub server: an update check that succeeds
 * and a login whose code is refused. The second test builds a service aimed at a port nothing
 * listens on, and also feeds a bare IOException. It expects both to arrive as CODE_NETWORK_ERROR.
 */
package com.belveren.client.rx;

import android.net.Uri;

import com.belveren.client.Stub;
import com.belveren.client.api.model.AppUpdateModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.request.LoginRequest;
import com.belveren.client.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpObserverTest {
    private static final StubServer SERVER = Stub.SERVER;

    /** Records which callback a reply reached. */
    private static class Recorder<T> extends HttpObserver<T> {
        /**
         * Each field stays null until its callback runs, so a test waits on the field it expects
         * and then asserts that the other one is still null.
         */
        T success;
        ApiException failure;

        @Override
        protected void onSuccess(T t) {
            success = t;
        }

        @Override
        protected void onFailure(ApiException e) {
            failure = e;
        }
    }

    @Test
    public void successStatusReachesOnSuccessAndOtherStatusesOnFailure() {
        Recorder<HttpBaseModel<AppUpdateModel>> update = new Recorder<>();
        // The reply arrives later than the subscribe call, so the test polls for it. The plain
        // Observable.error below is asserted at once.
        RxUtils.applySchedulers(ApiFactory.getService().checkAppUpdate()).subscribe(update);
        Stub.waitFor(() -> update.success != null);
        assertEquals("1.3.0", update.success.getData().getAppVersion());
        assertNull(update.failure);

        Recorder<HttpBaseModel> login = new Recorder<>();
        // A fresh phone with the fixed code 000000 is refused. The server's own error code and
        // message must come through unchanged as the ApiException's code and getMsg.
        RxUtils.applySchedulers(ApiFactory.getService().login(new LoginRequest(Stub.newPhone(), "000000"))).subscribe(login);
        Stub.waitFor(() -> login.failure != null);
        assertEquals(10000004, login.failure.code);
        assertEquals("验证码已失效，请重新获取", login.failure.getMsg());
        assertNull(login.success);
    }

    @Test
    public void errorsReachOnFailureAsNetworkErrors() throws Exception {
        int closedPort;
        // Binding port 0 makes the OS pick a free port, and closing the socket at once leaves a
        // port where connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The app's own service, built for a server that does not answer
        String server = System.getProperty("belveren.server");
        // Only the port is swapped. The host from the configured address is kept, so the request
        // still targets the same machine.
        System.setProperty("belveren.server", "http://" + Uri.parse(server).getHost() + ":" + closedPort + "/");
        // reset makes getService build a new service from the changed property. The second reset,
        // after the property is restored, makes later callers get a service for the real stub
        // again, while `unreachable` keeps the dead one.
        ApiFactory.reset();
        ApiService unreachable = ApiFactory.getService();
        System.setProperty("belveren.server", server);
        ApiFactory.reset();

        Recorder<HttpBaseModel<AppUpdateModel>> update = new Recorder<>();
        RxUtils.applySchedulers(unreachable.checkAppUpdate()).subscribe(update);
        Stub.waitFor(() -> update.failure != null);
        assertEquals(ApiError.CODE_NETWORK_ERROR, update.failure.code);
        assertEquals("网络错误", update.failure.getMsg());
        assertNull(update.success);

        Recorder<Object> other = new Recorder<>();
        // Observable.error emits during subscribe, so failure is already set on the next line with
        // no waiting. An IOException raised outside any HTTP call also maps to the network error
        // code.
        Observable.error(new IOException("refused")).subscribe(other);
        assertEquals(ApiError.CODE_NETWORK_ERROR, other.failure.code);
    }
}
