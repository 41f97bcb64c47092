/*
 * Shared test helpers whose static state exists once per test JVM. They provide a started
 * StubServer with its base URL in belveren.server, a counter for unique phone numbers, a
 * main-looper wait, an offline switch for Rx, a FileProvider cache reset and a login shortcut.
 */
package com.belveren.client;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.belveren.client.api.model.User;
import com.belveren.client.api.request.LoginRequest;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.stub.StubServer;
import com.belveren.client.util.AppUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;

import static org.robolectric.Shadows.shadowOf;

/** Test support: one stand-in server for the test JVM, the setting that points the app at it, and waits. */
public final class Stub {

    public static final StubServer SERVER = StubServer.start(0);
    /**
     * Example: nanoTime % 1000000 = 123456 gives a start of 13812345600 and a first phone of
     * 13812345601. The result is 11 digits starting with 1, as isPhoneValid requires.
     */
    private static final AtomicLong PHONES = new AtomicLong(13800000000L + System.nanoTime() % 1000000L * 100);

    static {
        // Static initializers run in textual order, so SERVER is already started when this line
        // reads it.
        System.setProperty("belveren.server", SERVER.baseUrl());
    }

    private Stub() {
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs the queued main-looper tasks, then sleeps 10ms so replies on other
            // threads can post more. The final idle runs whatever the last reply posted.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action with every request it starts failing at once, as with no network. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void offline(Runnable action) {
        // Every Observable subscribed during the action, network or not, gets an OnSubscribe that
        // fails at once. reset() then restores all RxJavaHooks to their defaults.
        RxJavaHooks.setOnObservableStart((o, f) -> (Observable.OnSubscribe) s -> ((Subscriber) s).onError(new IOException("offline")));
        try {
            action.run();
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** FileProvider keeps its roots in a static cache, but each test has storage folders of its own. */
    public static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // sCache is private, so it is reached by reflection. Clearing it makes FileProvider
            // rebuild its roots from the current storage paths on its next use.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** Logs a new user in through the app's API service and stores the session as the login screen does. */
    public static User login() {
        String phone = newPhone();
        // toBlocking().first() waits for the reply. The code sent is then read back from the
        // server through lastCode(phone).
        ApiFactory.getService().getVerifyCode(phone, "code").toBlocking().first();
        User user = ApiFactory.getService().login(new LoginRequest(phone, SERVER.lastCode(phone)))
                .toBlocking().first().getData();
        AppUtil.saveUserSession(user);
        return user;
    }
}
