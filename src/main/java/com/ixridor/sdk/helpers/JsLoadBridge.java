package com.ixridor.sdk.helpers;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.ixridor.sdk.containers.AdWebView;

/**
 * The page's AdformNativeJs object. The page calls it from the WebView's JavaScript thread;
 * every call is passed on to the handlers on the main thread.
 */
public class JsLoadBridge {
    public static final String JS_INTERFACE_NAME = "AdformNativeJs";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadHandler loadHandler;
    private ParamHandler paramHandler;
    private AdWebView webView;

    public JsLoadBridge(LoadHandler loadHandler, ParamHandler paramHandler) {
        this.loadHandler = loadHandler;
        this.paramHandler = paramHandler;
    }

    public interface LoadHandler {
        void onContentLoadedFromJsBridge(AdWebView webView, String content, boolean error);

        void onNativePrint(AdWebView webView, String message);
    }

    public interface ParamHandler {
        void onConfigurationPreset(AdWebView webView, String tag);
    }

    public void setWebView(AdWebView webView) {
        if (this.webView != null) {
            this.webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }
        this.webView = webView;
        if (webView != null) {
            webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        }
    }

    /** The page's markup, sent back after SingleInnerContainer.reportIsContentValid. */
    @JavascriptInterface
    public void contentLoaded(final String content) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadHandler != null) loadHandler.onContentLoadedFromJsBridge(webView, content, content == null);
            }
        });
    }

    /** mraid.js tells that it has taken one pushed property (screenSize, state, ...). */
    @JavascriptInterface
    public void configurationPreset(final String tag) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (paramHandler != null) paramHandler.onConfigurationPreset(webView, tag);
            }
        });
    }

    @JavascriptInterface
    public void nativePrint(final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadHandler != null) loadHandler.onNativePrint(webView, message);
            }
        });
    }

    /** The load event awaited by the banner loading behaviour has fired in the page. */
    @JavascriptInterface
    public void onLoadEvent() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (webView != null) webView.onLoadEvent();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (webView == null) return;
        mainHandler.post(runnable);
    }

    public void destroy() {
        setWebView(null);
        loadHandler = null;
        paramHandler = null;
    }
}
