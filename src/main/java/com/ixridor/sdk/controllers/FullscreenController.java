/*
 * Moves a view into the window's content frame so it fills it, and later puts the view back
 * exactly where it was. toggle calls swap or reset depending on the fullscreen flag. swap leaves a
 * placeholder of the view's current size at the view's old index and records that index and the
 * old layout params; reset uses them to reinsert the view. setFullscreen changes only the flag,
 * not the views.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class FullscreenController {

    public interface Listener {
        View getView();
    }

    private transient RelativeLayout placeholderView;

    private transient Listener listener;

    private ViewGroup.LayoutParams oldParams;

    private transient FrameLayout rootView;

    private boolean fullscreen = false;

    private int oldIndex = -1;

    /**
     * Used as the fullscreen view's bottom margin in pixels, leaving that strip of the content
     * frame uncovered.
     */
    float bottomMargin =  0;

    public FullscreenController(Context context, Listener listener, float bottomMargin) {
        placeholderView = new RelativeLayout(context);

        this.listener = listener;
        this.bottomMargin = bottomMargin;
    }

    public void toggle() {
        if (listener == null) {
            return;
        }

        if (!fullscreen) {
            fullscreen = swap();
        } else {
            if (reset()) {
                fullscreen = false;
            }
        }
    }

    /**
     * Returns false and changes nothing when the content frame or the view's parent is missing.
     * The placeholder is inserted before the view is removed, so afterwards it holds the view's
     * exact index. Its layout params type matches the parent: RelativeLayout params for a
     * RelativeLayout, FrameLayout params otherwise.
     */
    private boolean swap() {
        rootView = (FrameLayout) listener.getView().getRootView().findViewById(android.R.id.content);

        if (rootView == null) {
            return false;
        }

        ViewGroup originalParent = (ViewGroup) listener.getView().getParent();

        if (originalParent == null) {
            return false;
        }

        int length = originalParent.getChildCount();

        int index;

        for (index = 0; index < length; index++) {
            if (originalParent.getChildAt(index) == listener.getView()) {
                break;
            }
        }

        fullscreen = true;
        oldIndex = index;
        oldParams = listener.getView().getLayoutParams();

        if (originalParent instanceof RelativeLayout) {
            originalParent.addView(placeholderView, index,
                    new RelativeLayout.LayoutParams(listener.getView().getWidth(),
                            listener.getView().getHeight()));
        } else {
            originalParent.addView(placeholderView, index,
                    new FrameLayout.LayoutParams(listener.getView().getWidth(),
                            listener.getView().getHeight()));
        }

        originalParent.removeView(listener.getView());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(0, 0, 0, (int) bottomMargin);

        View view = listener.getView();

        view.setLayoutParams(params);

        rootView.addView(view);

        return true;
    }

    /**
     * Depends on swap having run, since the placeholder's parent must be the original parent.
     * Inserting the view at oldIndex pushes the placeholder one place along, and it is then
     * removed.
     */
    private boolean reset() {
        if (rootView == null) {
            return false;
        }

        rootView.removeView(listener.getView());
        listener.getView().requestLayout();

        ViewGroup p = (ViewGroup) placeholderView.getParent();

        p.addView(listener.getView(), oldIndex, oldParams);
        p.removeView(placeholderView);
        p.invalidate();

        oldIndex = -1;

        return true;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
