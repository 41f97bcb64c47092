// Stand-in for the unserved JS-bridge library com.gzsll.jsbridge: a WebView whose pages call
// native handlers through a JavascriptInterface and receive answers through evaluateJavascript.
package com.gzsll.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    /** Name under which pages reach {@link #handleMessageFromJs}. */
    public static final String INTERFACE_NAME = "WVJBInterface";
    // Defines window.WebViewJavascriptBridge for the page and runs the page's queued WVJBCallbacks.
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var h={},c={},n=0;"
            + "window.WebViewJavascriptBridge={registerHandler:function(k,f){h[k]=f;},"
            + "callHandler:function(k,d,f){if(typeof d=='function'){f=d;d=null;}var id='';if(f){id='cb_'+(++n);c[id]=f;}"
            + INTERFACE_NAME + ".handleMessageFromJs(k,d==null?'':(typeof d=='string'?d:JSON.stringify(d)),id);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var f=c[m.responseId];delete c[m.responseId];"
            + "if(f)f(m.responseData);}else if(h[m.handlerName]){h[m.handlerName](m.data,function(){});}}};"
            + "var q=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(q)for(var i=0;i<q.length;i++)q[i](window.WebViewJavascriptBridge);})();";

    public interface WVJBResponseCallback {
        void a(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, INTERFACE_NAME);
    }

    /** Registers the native handler that pages call by name. */
    public void a(String name, WVJBHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler registered under this name, without data. */
    public void a(String name) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
        } catch (JSONException ignored) {
        }
        sendToPage(message);
    }

    /**
     * Entry a page's script reaches (window.WVJBInterface.handleMessageFromJs): runs the handler
     * registered under handlerName on the main thread; its answer goes back to the page's callback.
     */
    @JavascriptInterface
    public void handleMessageFromJs(final String handlerName, final String data, final String callbackId) {
        runOnMain(() -> {
            WVJBHandler handler = handlers.get(handlerName);
            if (handler == null) {
                return;
            }
            handler.request(data == null ? "" : data, result -> {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", result == null ? JSONObject.NULL : result);
                } catch (JSONException ignored) {
                }
                sendToPage(message);
            });
        });
    }

    void injectBridge() {
        runOnMain(() -> evaluateJavascript(BRIDGE_JS, null));
    }

    private void sendToPage(JSONObject message) {
        String js = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");";
        runOnMain(() -> evaluateJavascript(js, null));
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
