package com.ixridor.sdk.containers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.interfaces.MraidListener;
import com.ixridor.sdk.mraid.commands.MraidBaseCommand;
import com.ixridor.sdk.mraid.commands.MraidCommandUnsupported;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.pub.BannerLoadingBehaviour;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView that shows an ad. It serves mraid.js from the assets for
 * http://android_cache_lib/mraid.js, runs the mraid://command?params calls of the page as MRAID
 * commands, and reports the end of a load to its WebviewLoadListener.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public class AdWebView extends WebView {
    public static final String MRAID_SCHEME = "mraid";
    private static final String MRAID_JS_ASSET = "mraid.js";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebviewLoadListener loadListener;
    private MraidListener mraidListener;
    private WeakReference<SingleInnerContainer> weakInnerContainer;
    private WeakReference<BaseCoreContainer> weakBaseContainer;
    private volatile boolean mraid = false;
    private boolean banner = false;
    /** Counts loads, so a report of an earlier load is dropped. */
    private int loadGeneration = 0;
    private int reportedGeneration = -1;
    private boolean reportOnPageFinished = false;
    private int viewPortWidth = -1;
    private int viewPortHeight = -1;
    /** Scripts injected before the page has finished loading run once it has. */
    private final List<String> pendingScripts = new ArrayList<>();
    private boolean pageFinished = false;

    public AdWebView(Context context) {
        super(context);
        setWebViewClient(new AdWebViewClient());
    }

    public interface WebviewLoadListener {
        void onFinishLoading(AdWebView webView, String url);

        void onErrorLoading(AdWebView webView, String description);
    }

    public void setLoadListener(WebviewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setMraidListener(MraidListener mraidListener) {
        this.mraidListener = mraidListener;
    }

    public MraidListener getMraidListener() {
        return mraidListener;
    }

    public void setWeakInnerContainer(WeakReference<SingleInnerContainer> weakInnerContainer) {
        this.weakInnerContainer = weakInnerContainer;
    }

    public void setWeakBaseContainer(WeakReference<BaseCoreContainer> weakBaseContainer) {
        this.weakBaseContainer = weakBaseContainer;
    }

    /**
     * True for banner content (wrapped with mraid.js) and for any page that asked for mraid.js.
     */
    public boolean isMraid() {
        return mraid;
    }

    /**
     * Loads wrapped banner HTML and returns it. With the INSTANT loading behaviour the load is
     * reported at once; the other behaviours wait for the page's AdformNativeJs.onLoadEvent().
     */
    public String loadBanner(String html) {
        int generation = startLoad(true, false);
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        if (AdformSDK.getBannerLoadingBehaviour() == BannerLoadingBehaviour.INSTANT) {
            reportFinished(generation, null);
        }
        return html;
    }

    /** Loads a web page without reporting its end. */
    public void loadWeb(String url) {
        startLoad(false, false);
        loadUrl(url);
    }

    /** Loads a web page and reports its end when the page has finished. */
    public void loadWebWithCallback(String url) {
        startLoad(false, true);
        loadUrl(url);
    }

    private int startLoad(boolean isBanner, boolean reportOnPageFinished) {
        banner = isBanner;
        mraid = isBanner;
        this.reportOnPageFinished = reportOnPageFinished;
        pageFinished = false;
        pendingScripts.clear();
        return ++loadGeneration;
    }

    /** Called from the page (AdformNativeJs.onLoadEvent) when the awaited load event fired. */
    public void onLoadEvent() {
        reportFinished(loadGeneration, getUrl());
    }

    private void reportFinished(final int generation, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != loadGeneration || reportedGeneration == generation) return;
                reportedGeneration = generation;
                if (loadListener != null) loadListener.onFinishLoading(AdWebView.this, url);
            }
        });
    }

    public void injectJavascript(String script) {
        if (script == null || script.isEmpty()) return;
        if (!pageFinished) {
            pendingScripts.add(script);
            return;
        }
        evaluateJavascript(script, null);
    }

    public void fireReady() {
        injectJavascript("mraid.fireReadyEvent();");
    }

    public void fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand command, String message) {
        injectJavascript("mraid.fireErrorEvent(" + JSONObject.quote(message) + ","
                + JSONObject.quote(command.getCommand()) + ");");
    }

    /**
     * Sets the page's viewport to the given size in CSS pixels; -1 for both means the device
     * width. Kept and applied again after each page load.
     */
    public void updateViewPortSize(int width, int height) {
        viewPortWidth = width;
        viewPortHeight = height;
        injectJavascript(viewPortScript());
    }

    private String viewPortScript() {
        String content = viewPortWidth < 0 || viewPortHeight < 0
                ? "width=device-width, initial-scale=1"
                : "width=" + viewPortWidth + ", height=" + viewPortHeight;
        return "(function(){var m=document.querySelector('meta[name=viewport]');"
                + "if(!m){m=document.createElement('meta');m.name='viewport';"
                + "(document.head||document.documentElement).appendChild(m);}"
                + "m.content='" + content + "';})();";
    }

    /** Stops the page and leaves an empty one; later load reports are dropped. */
    public void unload() {
        loadGeneration++;
        reportOnPageFinished = false;
        banner = false;
        pageFinished = false;
        pendingScripts.clear();
        stopLoading();
        loadUrl("about:blank");
        loadListener = null;
        mraidListener = null;
    }

    void executeCommand(Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        MraidBaseCommand command = MraidCommandBuilder.create(uri.getHost(), params, this);
        if (command == null) {
            command = new MraidCommandUnsupported(params, this);
        }
        command.execute();
        injectJavascript("mraid.nativeCallComplete();");
    }

    private class AdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (MRAID_SCHEME.equals(uri.getScheme())) {
                executeCommand(uri);
                return true;
            }
            // A link followed inside a banner opens through MRAID open instead of replacing it;
            // the banner's frames load as they ask.
            if (banner && request.isForMainFrame() && mraidListener != null) {
                mraidListener.onMraidOpen(uri.toString());
                return true;
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (BaseInnerContainer.URL_MRAID_CACHE_DIR.equals(uri.getHost())
                    && uri.getPath() != null && uri.getPath().endsWith("/" + MRAID_JS_ASSET)) {
                try {
                    mraid = true;
                    return new WebResourceResponse("text/javascript", "UTF-8",
                            getContext().getAssets().open(MRAID_JS_ASSET));
                } catch (IOException e) {
                    Log.e("mraid.js missing from assets: " + e.getMessage());
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished = true;
            if (viewPortWidth != -1 || viewPortHeight != -1) {
                injectJavascript(viewPortScript());
            }
            for (String script : new ArrayList<>(pendingScripts)) {
                injectJavascript(script);
            }
            pendingScripts.clear();
            if (reportOnPageFinished) {
                reportFinished(loadGeneration, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (loadListener != null) loadListener.onErrorLoading(AdWebView.this, description);
        }
    }
}
