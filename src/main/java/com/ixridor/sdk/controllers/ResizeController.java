package com.ixridor.sdk.controllers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.entities.ResizeProperties;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;

import java.io.Serializable;

/**
 * Shows an MRAID-resized ad above the app: the ad's container moves into the root view, tagged
 * "resized_container", at the resize rectangle, with a close button that brings it back. The
 * properties and rectangle are kept so the resize can be shown again after a recreation.
 */
public class ResizeController implements Serializable {
    public static final String RESIZED_CONTAINER_TAG = "resized_container";

    private transient ResizeListener listener;
    private ResizeProperties resizeProperties;
    private boolean needToResize = false;
    private boolean resizing = false;
    /** The last resize rectangle in window coordinates: left, top, right, bottom. */
    private int[] resizeRect;

    public ResizeController(ResizeListener listener) {
        this.listener = listener;
    }

    public interface ResizeListener {
        Rect getViewRect();

        Rect getRootViewRectInScreen();

        int getWidth();

        int getHeight();

        View getRootView();

        boolean isStatusBarVisible();

        int getStatusBarHeight();

        void onResizeEnd(SingleInnerContainer viewToShow);
    }

    public void setListener(ResizeListener listener) {
        this.listener = listener;
    }

    public void setResizeProperties(ResizeProperties resizeProperties) {
        this.resizeProperties = resizeProperties;
    }

    public boolean hasResizeProperties() {
        return resizeProperties != null;
    }

    public void setNeedToResize(boolean needToResize) {
        this.needToResize = needToResize;
    }

    public boolean isNeedToResize() {
        return needToResize;
    }

    public boolean isResizing() {
        return resizing;
    }

    /** Shows the container again at the last resize rectangle. */
    public void show(SingleInnerContainer container) {
        if (resizeRect == null || resizeProperties == null) return;
        showResizedAd(container, new Rect(resizeRect[0], resizeRect[1], resizeRect[2], resizeRect[3]),
                resizeProperties, false, false);
    }

    /**
     * Places the container at rect (window coordinates) in the root view. With notifyAd the page
     * is told of the resized state and size; with animate the container fades in.
     */
    public void showResizedAd(SingleInnerContainer container, Rect rect, ResizeProperties properties,
                              boolean notifyAd, boolean animate) {
        if (listener == null || container == null || rect == null) return;
        if (!(listener.getRootView() instanceof ViewGroup)) return;
        resizing = true;
        resizeProperties = properties;
        resizeRect = new int[]{rect.left, rect.top, rect.right, rect.bottom};

        ViewGroup root = (ViewGroup) listener.getRootView();
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left - rootLocation[0];
        params.topMargin = rect.top - rootLocation[1];
        container.setTag(RESIZED_CONTAINER_TAG);
        container.resetWebViewLayoutParams();
        root.addView(container, params);

        container.addClose(properties.getClosePositionRules(), false);
        container.setCloseListener(new SingleInnerContainer.CloseListener() {
            @Override
            public void onCloseClick(SingleInnerContainer singleInnerContainer) {
                closeResizedAd();
            }
        });
        container.setForcedState(AdformEnum.State.RESIZED);
        container.setSize(new Dimen(rect.width(), rect.height()));
        if (notifyAd) {
            container.updateParams();
        }
        if (animate) {
            container.setAlpha(0f);
            container.animate().alpha(1f).start();
        }
        resizing = false;
    }

    /** Takes the resized container out of the root view and hands it back to the listener. */
    public void closeResizedAd() {
        if (listener == null || listener.getRootView() == null) return;
        View view = listener.getRootView().findViewWithTag(RESIZED_CONTAINER_TAG);
        if (!(view instanceof SingleInnerContainer)) return;
        resizing = true;
        SingleInnerContainer container = (SingleInnerContainer) view;
        ((ViewGroup) container.getParent()).removeView(container);
        container.setTag(null);
        listener.onResizeEnd(container);
    }

    /** Returns the container to the default state with the given loader listener. */
    public void finishResizeClose(SingleInnerContainer container, InnerLoaderListener loaderListener) {
        if (container != null) {
            container.removeClose();
            container.setCloseListener(null);
            container.setTag(null);
            container.resetWebViewLayoutParams();
            container.setLoaderListener(loaderListener);
            container.setForcedState(AdformEnum.State.UNDEFINED);
        }
        resetResize();
    }

    public void resetResize() {
        resizeProperties = null;
        resizeRect = null;
        needToResize = false;
        resizing = false;
    }
}
