/* Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (the library is not served): a WebView whose registered handlers a page reaches through a JavaScript interface. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page calls WebViewJavascriptBridge.callHandler(name, data, callback); the script (given to the page
 * by injectBridge once it has loaded) passes the call to the "JsBridgeNative" interface, the named handler
 * runs on the main thread, and its answer goes back to the page's callback.
 */
public class BridgeWebView extends WebView {
    public static final String INTERFACE = "JsBridgeNative";
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='cb_'+(++n);if(cb)cbs[id]=cb;"
            + INTERFACE + ".callHandler(name,typeof data==='string'?data:JSON.stringify(data||''),id);},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Native(), INTERFACE);
    }

    /** What the page's script calls (on the WebView's own thread). */
    public class Native {
        @JavascriptInterface
        public void callHandler(String name, String data, String callbackId) {
            main.post(() -> {
                BridgeHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, answer -> evaluateJavascript("WebViewJavascriptBridge._answer("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null));
                }
            });
        }
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Gives the loaded page the WebViewJavascriptBridge object. */
    public void injectBridge() {
        evaluateJavascript(SCRIPT, null);
    }
}
