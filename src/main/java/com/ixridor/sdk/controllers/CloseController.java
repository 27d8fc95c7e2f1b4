/*
 * Owns a close button for an ad view and forwards its clicks to that view, which must implement
 * CloseController.Listener. Two flags drive what is shown: enabled decides whether the button is
 * present at all, and the image is drawn only when the button is enabled and custom close is off.
 * The class also builds 50 dp square layout params for placing the button and computes a 50-unit
 * close region inside a given rectangle. destroy detaches the button and drops the listener.
 */
package com.ixridor.sdk.controllers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.entities.ClosePositionRules;
import com.ixridor.sdk.resources.CloseImageButton;
import com.ixridor.sdk.utils.Utils;

public class CloseController {

    public interface Listener {
        void onCloseClick();
    }

    /**
     * The button starts disabled with custom close on. It stays hidden until setEnabled(true) and
     * shows no image until custom close is also turned off.
     */
    private boolean enabled = false;
    private boolean useCustomClose = true;

    private Listener listener;

    private CloseImageButton closeView;


    /**
     * Throws IllegalArgumentException when the view is null or does not implement Listener. The
     * click handler reads the listener field at click time, so clicks after destroy do nothing.
     */
    public CloseController(final View view) {
        if (view == null) {
            throw new IllegalArgumentException("Error initializing close controller. View cannot be null!");
        }

        if (view instanceof Listener) {
            listener = (Listener) view;
        } else {
            throw new IllegalArgumentException("Error initializing close controller. View must implement CloseController.Listener!");
        }

        if (closeView == null) {
            closeView = new CloseImageButton(view.getContext());
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });

            closeView.getBitmapByDensity(view.getContext());
            setEnabled(enabled);
        }
    }


    public CloseImageButton getCloseView() {
        return closeView;
    }


    /**
     * Changes both the button's visibility and, through changeVisibility, whether its image is
     * drawn.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        closeView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        changeVisibility();
    }

    /**
     * Method used to show a custom close.
     *
     * @param customClose whether to use custom close button. True by default
     */
    public void setUseCustomClose(boolean customClose) {
        useCustomClose = customClose;
        changeVisibility();
    }


    /**
     * The mapping is inverted: visible true turns custom close off, so the standard image can
     * show.
     */
    public void setVisible(boolean visible) {
        setUseCustomClose(!visible);
    }

    private void changeVisibility() {
        closeView.setShowImage(enabled && !useCustomClose);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        closeView.setLayoutParams(params);
    }

    /**
     * 32 dp of image plus 18 dp of extra hit area gives a 50 dp square, pinned to the parent's top
     * right corner.
     */
    public RelativeLayout.LayoutParams getStandardLayoutParams() {
        int imageSize = Utils.dpToPx(32);
        int imageHitAreaPadding = Utils.dpToPx(18);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize + imageHitAreaPadding,
                imageSize + imageHitAreaPadding);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        return layoutParams;
    }

    /**
     * Each rule is added with RelativeLayout.TRUE, so pass parent-relative rules such as
     * ALIGN_PARENT_BOTTOM rather than rules that need an anchor view.
     */
    public RelativeLayout.LayoutParams getCustomLayoutParams(int... rules) {
        int imageSize = Utils.dpToPx(32);
        int imageHitAreaPadding = Utils.dpToPx(18);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize + imageHitAreaPadding,
                imageSize + imageHitAreaPadding);

        for (int rule : rules) {
            layoutParams.addRule(rule, RelativeLayout.TRUE);
        }

        return layoutParams;
    }

    /**
     * Other methods use closeView without a null check, so none of them should be called after
     * this.
     */
    public void destroy() {
        listener = null;

        if (closeView != null) {
            if (closeView.getParent() != null) {
                ((ViewGroup) closeView.getParent()).removeView(closeView);
            }
        }

        closeView = null;
    }

    /**
     * Returns a 50 by 50 rectangle in the same units as inRect, or all -1 for null rules; for
     * non-null rules, inRect must be non-null. For inRect (0, 0, 300, 250), TOP_RIGHT gives (250,
     * 0, 300, 50) and BOTTOM_CENTER gives (125, 200, 175, 250).
     */
    public Rect measureCloseBounds(ClosePositionRules closePositionRules, Rect inRect) {
        Rect resultRect = new Rect(-1, -1, -1, -1);

        if (closePositionRules == null) {
            return resultRect;
        }

        switch (closePositionRules) {
            case TOP_CENTER:
            case TOP_LEFT:
            case TOP_RIGHT:
                resultRect.top = inRect.top;
                resultRect.bottom = inRect.top + 50;
                break;
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                resultRect.top = inRect.bottom - 50;
                resultRect.bottom = inRect.bottom;
                break;
            default:
                break;
        }

        switch (closePositionRules) {
            case TOP_CENTER:
            case BOTTOM_CENTER:
                resultRect.left = inRect.centerX() - 25;
                resultRect.right = inRect.centerX() + 25;
                break;
            case TOP_LEFT:
            case BOTTOM_LEFT:
                resultRect.left = inRect.left;
                resultRect.right = inRect.left + 50;
                break;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                resultRect.left = inRect.right - 50;
                resultRect.right = inRect.right;
                break;
            default:
                break;
        }

        return resultRect;
    }

}
