/*
 * Captures the container as a bitmap when the screen rotation changes and rotates it to match the
 * new orientation. The result can then be shown over the container until the real content is laid
 * out again. The rotation seen at construction is remembered, and each handleRotation call
 * compares against it and then updates it. show displays the latest capture, hide clears it after
 * 1500 ms, and hideImmediate clears it at once and recycles the bitmap. After a clear, show does
 * nothing until the next rotation is captured.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.Log;

import java.io.Serializable;
import java.lang.reflect.Method;

@Deprecated
public class PlaceholderController2 implements Serializable {

    /**
     * Same value as the literal delay used by hide.
     */
    public static final int HIDE_DELAY = 1500;
    private int lastRotation;

    private transient Handler handler;
    private transient ImageView placeholder;
    private Bitmap screenshot;

    public PlaceholderController2(ViewGroup baseContainer) {
        if (baseContainer == null) {
            throw new IllegalArgumentException("View must be provided when using a placeholder controller.");
        }

        handler = new Handler();
        placeholder = new ImageView(baseContainer.getContext());
        baseContainer.addView(placeholder, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lastRotation = getScreenRotation(baseContainer.getContext());
    }

    /**
     * Does nothing visible when the rotation is unchanged, but still records the current rotation.
     * On a change it clears the old capture, draws the container at the rotation-corrected size,
     * and rotates the bitmap by an angle chosen from the new rotation.
     */
    public void handleRotation(ViewGroup baseContainer, Dimen rotationCorrectedSize) {
        if (baseContainer == null || rotationCorrectedSize == null) {
            throw new IllegalArgumentException("View must be provided when using a placeholder controller.");
        }
        int currentRotation = getScreenRotation(baseContainer.getContext());

        if (lastRotation != currentRotation) {
            hideImmediate();
            placeholder.setImageBitmap(null);
            placeholder.setBackgroundColor(Color.TRANSPARENT);
            screenshot = loadBitmapFromView(baseContainer, rotationCorrectedSize.width, rotationCorrectedSize.height);

            Log.debugError("Going from " + printRotation(lastRotation) + " > " + printRotation(currentRotation));
            switch (currentRotation) {
                case Surface.ROTATION_0:
                    // Going to ROTATION_0 turns the capture by 90 degrees if the previous rotation
                    // value was 1, otherwise by 270; a new rotation of ROTATION_180 matches no
                    // case and keeps the capture unrotated.
                    screenshot = rotate(screenshot, lastRotation == 1 ? 90 : 270);
                    break;
                case Surface.ROTATION_90:
                    screenshot = rotate(screenshot, 270);
                    break;
                case Surface.ROTATION_270:
                    screenshot = rotate(screenshot, 90);
                    break;
            }
        }

        // Updated unconditionally, so the next call compares against this rotation even if nothing
        // was captured.
        lastRotation = currentRotation;
    }

    /**
     * Shows the captured screenshot on top of the container, if there is one
     */
    public void show() {
        if (screenshot != null) {
            placeholder.setImageBitmap(screenshot);
            placeholder.setBackgroundColor(Color.TRANSPARENT);
            placeholder.invalidate();
            placeholder.requestLayout();
            placeholder.bringToFront();
        }
    }

    public void hide() {
        // Each call posts another delayed hideImmediate, and a show within 1500 ms is still undone
        // when the delay ends.
        handler.postDelayed(hideRunnable, 1500L);
    }

    public void hideImmediate() {
        placeholder.setImageBitmap(null);
        placeholder.setBackgroundColor(Color.TRANSPARENT);
        if (screenshot != null) {
            // The bitmap is recycled, so it must not be displayed again; the field is nulled so
            // show cannot reuse it.
            screenshot.recycle();
        }
        screenshot = null;
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideImmediate();
        }
    };

    /**
     * Returns null when the view is null or either size is zero; otherwise draws the view into a
     * new ARGB_8888 bitmap of exactly width by height, cropping or leaving empty space if the
     * view's own size differs.
     */
    public static Bitmap loadBitmapFromView(View view, int width, int height) {
        if (view != null && width != 0 && height != 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            //For some reason - certain views do not get explicitly get laid out.. manually it is
            view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);

            view.draw(canvas);

            return bitmap;
        } else {
            return null;
        }
    }

    public void destroy() {
        // Only cancels a pending hide and clears the image; a held screenshot is neither recycled
        // nor released here.
        if (handler != null)
            handler.removeCallbacks(hideRunnable);
        handler = null;
        if (placeholder != null)
            placeholder.setImageBitmap(null);
    }

    /**
     * Rotates around the origin and creates a filtered copy; for 90 or 270 degrees the dimensions
     * swap, so an 800x480 capture becomes 480x800.
     */
    private Bitmap rotate(Bitmap bitmap,float degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    private int getScreenRotation(Context context) {
        WindowManager display = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = display.getDefaultDisplay();
        int rotation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                // Calls getRotation reflectively and falls back to ROTATION_0 if the lookup or
                // call throws.
                Method method = defaultDisplay.getClass().getDeclaredMethod("getRotation");
                rotation = (Integer) method.invoke(defaultDisplay);
            } catch (Exception ignored) {
                rotation = Surface.ROTATION_0;
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            rotation = defaultDisplay.getRotation();
        } else {
            //noinspection deprecation
            rotation = defaultDisplay.getOrientation();
        }

        return rotation;
    }

    /**
     * Turns a Surface rotation constant into its degree text for logging; unknown values give
     * null.
     */
    private static String printRotation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return "0";
            case Surface.ROTATION_90:
                return "90";
            case Surface.ROTATION_180:
                return "180";
            case Surface.ROTATION_270:
                return "270";
        }
        return null;
    }
}
