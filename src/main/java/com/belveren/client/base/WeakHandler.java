/*
 * Main-thread Handler that holds its callback only weakly; once the callback has been collected,
 * messages still queued are dropped without any error.
 */
package com.belveren.client.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

// 主线程 Handler，只弱引用回调方，不拖住 View 的回收
public class WeakHandler extends Handler {
    private final WeakReference<HandlerCallback> callback;

    public WeakHandler(HandlerCallback callback) {
        // Bound to the main looper whatever thread creates it, so handleMessage always runs on the
        // UI thread.
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the reference cannot be cleared between the null check and the
        // call.
        HandlerCallback handlerCallback = callback.get();
        if (handlerCallback != null) {
            handlerCallback.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
