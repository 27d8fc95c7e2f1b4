/*
 * Shows ad content in a WebView and keeps an MRAID bridge in step with the container's size,
 * position, state and visibility. initView builds the WebView and three helpers: the param manager
 * signals when a round of pushed parameters has been set, the load bridge returns page HTML for
 * validation, and the MRAID bridge runs property updates in the page. The loader listener gets
 * three signals. It hears onLoadComplete when a page finishes loading. It hears onReady once after
 * the first completed parameter round, or at once for non-MRAID content. It hears onParamUpdate
 * after every round. Visibility and viewable-percentage changes reach the page only after ready.
 */
package com.ixridor.sdk.containers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixridor.sdk.controllers.CloseController;
import com.ixridor.sdk.entities.ClosePositionRules;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.helpers.JsLoadBridge;
import com.ixridor.sdk.helpers.JsParamManager;
import com.ixridor.sdk.helpers.MraidBridge2;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.interfaces.MraidListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SingleInnerContainer extends BaseInnerContainer implements CloseController.Listener {

    private String impressionUrl = null;
    private AdWebView webView;

    /**
     * Set once, on the UI thread, when the first parameter round completes; it gates visibility
     * and viewable updates to the page.
     */
    private boolean isReady = false;
    /**
     * Markup returned by loadBanner for HTML content, kept so that the HTML the page later reports
     * can be compared with it.
     */
    private String initialContent;
    private MraidBridge2 mraidBridge;
    private InnerLoaderListener loaderListener;
    private InnerParamListener paramListener;
    private JsParamManager jsParamManager;
    private JsLoadBridge jsLoadBridge;
    private final CloseController closeController;
    private CloseListener closeListener;
    /**
     * When not UNDEFINED, replaces the state the param listener would otherwise supply in
     * updateParams.
     */
    private AdformEnum.State forcedState = AdformEnum.State.UNDEFINED;

    public SingleInnerContainer(Context context, InnerLoaderListener loaderListener, InnerParamListener paramListener) {
        super(context);
        this.loaderListener = loaderListener;
        this.paramListener = paramListener;
        closeController = new CloseController(this);
    }

    @Override
    protected void initView() {
        webView = new AdWebView(getContext());
        webView.setId(Utils.generateViewId());
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Caching, stored history and form and password saving are switched off, so each load
        // starts from a fresh page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDescendantFocusability(WebView.FOCUS_BLOCK_DESCENDANTS);
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Scripts in the ad get DOM storage and a database under the app files directory; file
        // access stays allowed, but from API 16 up, file URLs cannot reach other files or origins.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabasePath(getContext().getFilesDir().getAbsolutePath());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        webView.setLoadListener(new AdWebView.WebviewLoadListener() {
            @Override
            public void onFinishLoading(AdWebView webView, String url) {
                Log.debugWarning("onFinishLoading");
                if (loaderListener != null) {
                    loaderListener.onLoadComplete(SingleInnerContainer.this);
                }
            }

            @Override
            public void onErrorLoading(AdWebView webView, String description) {
                Log.e("onErrorLoading! " + description);
            }
        });
        // Held weakly so the WebView does not keep this container alive after it is dropped.
        webView.setWeakInnerContainer(new WeakReference<>(this));

        jsParamManager = new JsParamManager(new JsParamManager.Listener() {
            @Override
            public void onParamFinishedSetting(AdWebView webView) {
                // Ready is posted to the UI queue and checked again inside run, because several
                // rounds may post before the first runs and the container may be destroyed
                // meanwhile. For example, if two rounds finish back to back, both post; the first
                // run sets isReady and fires, and the second returns.
                if (!isReady)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed() || isReady) return;
                            isReady = true;
                            SingleInnerContainer.this.webView.fireReady();
                            if (loaderListener != null) loaderListener.onReady(SingleInnerContainer.this);
                        }
                    });
                // Unlike ready, this is reported for every completed round, ahead of the posted
                // ready.
                if(loaderListener != null){
                    loaderListener.onParamUpdate(SingleInnerContainer.this);
                }
            }
        });
        jsLoadBridge = new JsLoadBridge(new JsLoadBridge.LoadHandler() {
            @Override
            public void onContentLoadedFromJsBridge(AdWebView webView, String content, boolean error) {
                if (loaderListener != null) {
                    // Content counts as valid when the page's current HTML differs from the markup
                    // first loaded, that is, when scripts changed the document.
                    boolean isContentValid = !Utils.isContentSame(initialContent, content);
                    loaderListener.onJSContentValidation(SingleInnerContainer.this, isContentValid);
                }
            }

            @Override
            public void onNativePrint(AdWebView webView, String message) {
                Log.debugWarning(message);
            }
        }, jsParamManager);

        RelativeLayout.LayoutParams rrp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 keeps the WebView beneath later children such as the close view.
        addView(webView, 0, rrp);
        jsLoadBridge.setWebView(webView);

        mraidBridge = new MraidBridge2(getContext());
        mraidBridge.setWebView(webView);
    }

    @Override
    public void updateParams(int... queryIds) {
        if(isDestroyed()){
            return;
        }
        // Non-MRAID content has no script waiting for parameters, so it is reported ready
        // immediately and nothing is pushed.
        if (!webView.isMraid()) {
            loaderListener.onReady(this);
            return;
        }
        if (jsParamManager != null) {
            // The manager is reset with this round's query ids before the bridge pushes values, so
            // its completion signal refers to this round.
            jsParamManager.reset(queryIds);
        }
        if (mraidBridge == null) {
            return;
        }
        mraidBridge.changeSize(size);
        mraidBridge.changeCurrentPosition(currentPosition);
        mraidBridge.changeMaxSize(paramListener.getMaxSize());
        mraidBridge.changeScreenSize(paramListener.getFullScreenSize());
        mraidBridge.setPlacementType(paramListener.getPlacementType());
        // A forced state takes precedence over the state the param listener reports.
        mraidBridge.changeState(forcedState == AdformEnum.State.UNDEFINED ? paramListener.getState() : forcedState);
        mraidBridge.forceSettingUpdate(queryIds);
    }

    public AdformEnum.State getState() {
        return mraidBridge.getState();
    }

    public void showContent(String content, boolean isHtmlContent, boolean withLoadCallback, boolean isMraidWrapper) {
        // Null content clears the stored markup, so a later validation compares against null.
        if (content == null) {
            initialContent = null;
            return;
        }
        if (isHtmlContent) {
            initialContent = webView.loadBanner(Utils.wrapJavascriptContent(content, isMraidWrapper));
        } else {
            // Non-HTML content is loaded only when it matches the web URL pattern; any other
            // string is ignored and initialContent keeps its previous value.
            if (Patterns.WEB_URL.matcher(content).matches()) {
                if (withLoadCallback) {
                    webView.loadWebWithCallback(content);
                } else {
                    webView.loadWeb(content);
                }
            }
        }
    }

    public void reportIsContentValid() {
        if (isDestroyed()) {
            return;
        }
        // The script sends the live document HTML back through the load bridge, which ends in
        // onContentLoadedFromJsBridge comparing it with initialContent.
        webView.injectJavascript("AdformNativeJs.contentLoaded(document.documentElement.innerHTML);");
    }

    public void setWebLayer(int type) {
        webView.setLayerType(type, null);
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setLoaderListener(InnerLoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    public InnerLoaderListener getLoaderListener() {
        return loaderListener;
    }

    public void setParamListener(InnerParamListener paramListener) {
        this.paramListener = paramListener;
    }

    public void setMraidListener(MraidListener mraidListener) {
        mraidBridge.setMraidListener(mraidListener);
    }

    public void setWeakRefBaseContainer(BaseCoreContainer container) {
        if (webView != null) {
            webView.setWeakBaseContainer(new WeakReference<>(container));
        }
    }

    public void setForcedState(AdformEnum.State forcedState) {
        this.forcedState = forcedState;
    }


    public boolean isReady() {
        return isReady;
    }

    public void renewDefaultByCurrentPosition() {
        if (mraidBridge != null) {
            mraidBridge.changeDefaultPosition(currentPosition, size, true);
        }
    }

    public void setDefaultPosition(ViewCoords position) {
        if (position != null && mraidBridge != null) {
            mraidBridge.changeDefaultPosition(new Point(position.getX(), position.getY()), new Dimen(position.getWidth(), position.getHeight()));
        }
    }

    public ViewCoords getDefaultPosition() {
        return mraidBridge != null ? mraidBridge.getDefaultPosition() : null;
    }

    @Override
    public void setVisibleState(boolean visibility) {
        super.setVisibleState(visibility);
        if (mraidBridge == null) {
            return;
        }
        // Before ready, the super call still records the state, but nothing is sent to the page.
        if (isReady) {
            // The listener is told only when the value differs from what the bridge last recorded;
            // for example, true after false is reported, but a repeated true is not.
            if (paramListener != null && visibility != mraidBridge.isVisible()) {
                paramListener.onVisibilityReport(visibility);
            }
            List<String> propertyUpdateScripts = mraidBridge.changeVisibility(visibility, false);
            mraidBridge.runPropertyUpdate(propertyUpdateScripts);
        }
    }

    /**
     * Same as the single-argument form, but the animation flag is passed to the bridge's
     * visibility change.
     */
    public void setVisibleState(boolean visibility, boolean animation) {
        super.setVisibleState(visibility);
        if (mraidBridge == null) {
            return;
        }
        if (isReady) {
            if (paramListener != null && visibility != mraidBridge.isVisible()) {
                paramListener.onVisibilityReport(visibility);
            }
            List<String> propertyUpdateScripts = mraidBridge.changeVisibility(visibility, animation);
            mraidBridge.runPropertyUpdate(propertyUpdateScripts);
        }
    }

    @Override
    public void setViewablePercentage(int visiblePercent) {
        super.setViewablePercentage(visiblePercent);
        if (mraidBridge == null) {
            return;
        }
        if (isReady) {
            // Uses the field that the super call has just updated.
            List<String> scripts = mraidBridge.changeViewablePercentage(viewablePercentage);
            mraidBridge.runPropertyUpdate(scripts);
        }
    }

    public AdWebView getWebView() {
        return webView;
    }

    /**
     * Changes the WebView's existing layout params in place; nothing happens when the WebView has
     * none.
     */
    public void resizeWebView(int width, int height) {
        if (webView != null && webView.getLayoutParams() != null) {
            webView.getLayoutParams().width = width;
            webView.getLayoutParams().height = height;
        }
    }

    /**
     * Listeners are cleared before the helpers are destroyed, so late helper callbacks reach
     * nothing; children are removed before the WebView itself is destroyed and dropped.
     */
    @Override
    public void destroy() {
        super.destroy();
        webView.unload();
        loaderListener = null;
        paramListener = null;
        if (jsLoadBridge != null) {
            jsLoadBridge.destroy();
        }
        jsLoadBridge = null;
        if (jsParamManager != null) {
            jsParamManager.destroy();
        }
        jsParamManager = null;
        if (mraidBridge != null) {
            mraidBridge.destroy();
        }
        mraidBridge = null;
        removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }

    @Override
    public void onCloseClick() {
        if (closeListener != null) closeListener.onCloseClick(this);
    }

    /**
     * The close view is added only when it has no parent, so a repeated call only updates its
     * flags and layout params.
     */
    public void addClose(ClosePositionRules rule, boolean useCustomClose) {
        closeController.setEnabled(true);
        closeController.setUseCustomClose(useCustomClose);

        RelativeLayout.LayoutParams lp = closeController.getCustomLayoutParams(rule.getRules());
        closeController.setLayoutParams(lp);
        View closeView = closeController.getCloseView();
        if (closeView.getParent() == null) {
            addView(closeView);
        } else {
            Log.debugWarning("close already added");
        }
    }

    /**
     * The close view is removed from this container first, then from any other parent still
     * holding it, before the controller is disabled.
     */
    public void removeClose() {
        removeView(closeController.getCloseView());
        if (closeController.getCloseView().getParent() != null) {
            ((ViewGroup) closeController.getCloseView().getParent()).removeView(closeController.getCloseView());
        }
        closeController.setEnabled(false);
    }

    public Rect getCloseBounds(ClosePositionRules rule, Rect adBounds) {
        return closeController.measureCloseBounds(rule, adBounds);
    }

    /**
     * Undoes resizeWebView by making the WebView fill the container again.
     */
    public void resetWebViewLayoutParams() {
        if (webView != null && webView.getLayoutParams() != null) {
            webView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            webView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Lets an owner react when the close control is tapped; it receives this container.
     */
    public interface CloseListener {
        void onCloseClick(SingleInnerContainer singleInnerContainer);
    }

}
