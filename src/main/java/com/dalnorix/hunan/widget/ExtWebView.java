/*
 * Pages talk to the host through the object registered under BRIDGE: each bridge call arrives on a
 * thread other than the main one, so it is posted to the main looper and then handed to one of the
 * abstract on… methods a subclass implements. The host answers by loading "javascript:" URLs that
 * call the page's _invokeCallback and _onMessage functions on that same object. A "Key" handler is
 * also kept here, so handleKey can route the remote's keys to the page before the host's own key
 * handling.
 */
package com.dalnorix.hunan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The web view of the app's web pages, with the JavaScript bridge "dalnorixExt": a page sets
 * handlers (its key handler gets the remote's keys), closes, shows, resizes and moves the browser
 * and posts messages; the host gets each as a call on the main thread. A page opened from another
 * (its child) exchanges messages with it.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public abstract class ExtWebView extends WebView {
    private static final String BRIDGE = "dalnorixExt";
    // WebView runs JavaScript interface methods on a background thread; this handler moves each
    // bridge call onto the UI thread, where views may be touched.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExtWebView parentWeb;
    private ExtWebView childWeb;
    private JSCallback keyCallback;

    /** A function of the page, called back with JSON arguments. */
    public class JSCallback {
        private final String name;

        JSCallback(String name) {
            this.name = name;
        }

        public void run(Object... args) {
            // Builds one JavaScript call: a callback named "onKey" run with (0, 21) loads
            // javascript:dalnorixExt._invokeCallback("onKey",0,21).
            StringBuilder js = new StringBuilder("javascript:").append(BRIDGE).append("._invokeCallback(")
                    .append(JSONObject.quote(name));
            for (Object arg : args) {
                // Strings are JSON-quoted so quotes or newlines in them can't break the script;
                // numbers and other values go in as their String.valueOf text.
                js.append(',').append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
            }
            loadUrl(js.append(')').toString());
        }
    }

    public ExtWebView(Context context) {
        super(context);
        // JavaScript must be on for the bridge object to be reachable from the page, and
        // registering it here puts it in place before any page loads.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    public abstract void onSetHandler(String type, JSCallback callback);

    public abstract void onCloseBrowser(String reason);

    public abstract void onShowBrowser(double x, double y);

    public abstract void onResizeBrowser(double width, double height);

    public abstract void onMoveBrowser(double x, double y);

    public abstract void onMoveBrowser(double x, double y, double width, double height);

    public abstract void onReceiveMessage(String id, Object msg);

    /** Hands a key to the page's key handler; false when the page has none. */
    public boolean handleKey(KeyEvent event) {
        if (keyCallback == null) {
            return false;
        }
        // The page gets the action and the key code, for example 0 (ACTION_DOWN) and 21
        // (DPAD_LEFT); true is returned whatever the page does with the key.
        keyCallback.run(event.getAction(), event.getKeyCode());
        return true;
    }

    public boolean isChild() {
        return parentWeb != null;
    }

    public ExtWebView getParentWeb() {
        return parentWeb;
    }

    public ExtWebView getChildWeb() {
        return childWeb;
    }

    public void sendMessage(String id, String msg) {
        loadUrl("javascript:" + BRIDGE + "._onMessage(" + JSONObject.quote(id) + "," + JSONObject.quote(msg) + ")");
    }

    public void sendMessage(String id, JSONObject msg) {
        // The JSONObject's text is a JSON object literal, so it goes into the script unquoted and
        // the page receives an object rather than a string.
        loadUrl("javascript:" + BRIDGE + "._onMessage(" + JSONObject.quote(id) + "," + msg + ")");
    }

    private class Bridge {
        @JavascriptInterface
        public void setHandler(final String type, final String callbackName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    JSCallback callback = new JSCallback(callbackName);
                    // A later "Key" handler replaces the earlier one; every type, "Key" included,
                    // is still passed on to onSetHandler.
                    if ("Key".equals(type)) {
                        keyCallback = callback;
                    }
                    onSetHandler(type, callback);
                }
            });
        }

        @JavascriptInterface
        public void closeBrowser(final String reason) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCloseBrowser(reason);
                }
            });
        }

        @JavascriptInterface
        public void showBrowser(final double x, final double y) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onShowBrowser(x, y);
                }
            });
        }

        @JavascriptInterface
        public void resizeBrowser(final double width, final double height) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResizeBrowser(width, height);
                }
            });
        }

        @JavascriptInterface
        public void moveBrowser(final double x, final double y) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onMoveBrowser(x, y);
                }
            });
        }

        @JavascriptInterface
        public void postMessage(final String id, final String msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Text that parses as a JSON object is delivered as a JSONObject; anything
                    // else, a JSON array included, arrives as the original String.
                    Object data = msg;
                    try {
                        data = new JSONObject(msg);
                    } catch (Exception e) {
                        // a plain string message
                    }
                    onReceiveMessage(id, data);
                }
            });
        }
    }
}
