/*
 * Stands in for a previous ad view by holding a bitmap snapshot of it, taken at construction with
 * the last known size, over a red background; destroy recycles the snapshot.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.ixridor.sdk.network.entities.Dimen;

public class PlaceholderInnerContainer extends BaseInnerContainer {

    private Bitmap screenshot;

    public PlaceholderInnerContainer(Context context, View lastView, Dimen lastSize) {
        super(context);
        setBackgroundColor(Color.RED);
        screenshot = loadBitmapFromView(lastView, lastSize.width, lastSize.height);
    }

    @Override
    protected void initView() {

    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    /**
     * Returns null when there is no view or either dimension is zero; otherwise lays the view out
     * at its layout-param size and draws it onto a new ARGB_8888 bitmap of the given width and
     * height.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        if(v == null || width == 0 || height == 0)
            return null;
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);

        v.draw(c);
        return b;
    }

    @Override
    public void updateParams(int... queryIds) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // Recycling frees the pixel memory; the field is then nulled so getScreenshot returns null
        // rather than a recycled bitmap.
        if (screenshot != null) {
            screenshot.recycle();
        }
        screenshot = null;
    }

}
