/*
 * Shows the page named by the "url" extra in a full-screen WebView that has JavaScript and DOM
 * storage turned on and bypasses the HTTP cache.
 */
package com.ixridor.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdformBrowserActivity extends Activity {

    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getExtras().getString(URL);
        WebView webView = createWebView();
        setContentView(webView);
        webView.loadUrl(url);

    }

    private WebView createWebView() {
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
        });
        // A plain WebViewClient makes link navigation load inside this WebView rather than being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient() {
        });

        return webView;
    }


}
