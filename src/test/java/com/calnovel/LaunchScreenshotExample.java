/*
 * Starts the launcher activity under Robolectric's native graphics on a fixed 360×640 dp screen at
 * xhdpi, renders the window's decor view into a bitmap, and checks that the saved PNG has real
 * content. The @Before start runs ahead of the test, so calls made during the launch reach the
 * local service. The main looper is drained before drawing, so work posted during setup has landed
 * in the views.
 */
package com.calnovel;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app in its host, as a phone starts it: MyApplication, then the launcher activity
 * MainNewActivity, with the web service replacement on this machine. It writes the first screen
 * to target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreenshotExample {

    @Before
    public void startWebService() {
        TestWebService.start();
    }

    @Test
    public void launchesAndWritesTheFirstScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // visible() attaches the window, so the decor view gets its measured size; without it
        // getWidth and getHeight give no size to draw at.
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().visible().get();
        // Runs the tasks still queued on the main looper, such as replies posted back during
        // setup, before the screen is captured.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        // The qualifiers fix the window at 360×640 dp at density 2, so the bitmap is about
        // 720×1280 pixels; ARGB_8888 keeps full colour and alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs returns false when the folder already exists, and the result is ignored, so a
        // rerun simply overwrites the file.
        dir.mkdirs();
        File png = new File(dir, "launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect; compress returns false when
            // encoding or writing fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // Requires the file to hold more than a trivial amount of data, not just a PNG header.
        assertTrue(png.length() > 1000);
    }
}
