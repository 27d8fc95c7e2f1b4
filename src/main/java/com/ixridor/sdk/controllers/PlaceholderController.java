/*
 * Shows a full-size image behind the container's other children and uses it as a placeholder. A
 * PlaceholderInnerContainer passed to handle supplies the screenshot and brings the image to the
 * front. Any other container clears the image after 500 ms. destroy cancels a pending clear and
 * drops the handler, so it should be the last call made.
 */
package com.ixridor.sdk.controllers;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.PlaceholderInnerContainer;

public class PlaceholderController {

    private Handler handler;
    private ImageView placeholder;

    public PlaceholderController(ViewGroup baseContainer) {
        if (baseContainer == null) {
            throw new IllegalArgumentException("Base container must be provided when using a placeholder controller.");
        }

        handler = new Handler();
        placeholder = new ImageView(baseContainer.getContext());
        // Inserted at index 0 with match-parent size, so it stays behind existing children until
        // handle brings it to the front.
        baseContainer.addView(placeholder, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Call when the placeholder should possibly be shown or removed
     * @param container container to use as placeholderBitmap
     */
    public void handle(BaseInnerContainer container) {
        if (container == null) return;

        if (container instanceof PlaceholderInnerContainer) {
            placeholder.setImageBitmap(((PlaceholderInnerContainer)container).getScreenshot());
            placeholder.bringToFront();
        } else {
            // Clearing is delayed by 500 ms rather than done at once; each call posts another run,
            // and clearing an already-empty image is harmless.
            handler.postDelayed(hideRunnable, 500L);
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (placeholder != null)
                placeholder.setImageBitmap(null);
        }
    };

    public void destroy() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        handler = null;
        if (placeholder != null)
            placeholder.setImageBitmap(null);
    }
}
