/*
 * Static helpers for the SDK's ad containers and activities. They compute banner and screen sizes
 * from display metrics and system bar dimensions, wrap ad markup into an HTML page with a script
 * loader and a load-event hook, build ids for containers, and store web resources and screenshots
 * under the app's private files directory. The screen helpers call into each other: pullScreenSize
 * subtracts getNavBarHeight, and getNavBarHeight returns zero unless hasImmersive finds that the
 * real display is larger than the usable one. The web cache has two sides: saveWebCache downloads
 * a URL into a file, and loadWebCache later reads that same file, which both name by hashing the
 * URL path. Of this class's own fields, only the atomic id counter changes at runtime.
 */
package com.ixridor.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.activities.AdActivity;
import com.ixridor.sdk.activities.AdformBrowserActivity;
import com.ixridor.sdk.containers.BaseCoreContainer;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.MediationContainer;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.controllers.InterstitialMediationLoader;
import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.entities.vast.VASTExtensions;
import com.ixridor.sdk.entities.vast.VASTMidRollSchedule;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.interfaces.AdformMediationCreation;
import com.ixridor.sdk.interfaces.BaseWorldEvents;
import com.ixridor.sdk.network.entities.AdEntity;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.entities.TagDataEntity;
import com.ixridor.sdk.network.mraid.properties.MraidRandomNumberProperty;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.pub.BannerLoadingBehaviour;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    public static final String TAG = "AdformSdk";
    /**
     * Subdirectory of getFilesDir where getScreenshotFile writes JPEG captures.
     */
    private static final String ASSETS_DIR = "adform_assets";
    /**
     * Subdirectory of getFilesDir shared by saveWebCache and loadWebCache, so both resolve a URL
     * to the same file.
     */
    private static final String WEB_CACHE_DIR = "adform_web_cache";
    /**
     * MIME type for calendar event insert intents, used only by isCalendarSupported.
     */
    private static final String ANDROID_CALENDAR_CONTENT_TYPE = "vnd.android.cursor.item/event";
    /**
     * Starts at 1, so the first call to generateViewId returns 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);


    /**
     * Converts the device-type banner size from dp to pixels. Tablets use 728x90 and other devices
     * 320x50, multiplied by density and rounded to nearest by adding 0.5 before truncating. At
     * density 1.5 a phone gets 480x75, and at density 2.0 it gets 640x100.
     */
    public static Dimen createDefaultDimen(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int width = (int) (getWidthDeviceType(context) * scale + 0.5f);
        int height = (int) (getHeightDeviceType(context) * scale + 0.5f);

        return new Dimen(width, height);
    }

    public static float getHeightDeviceType(Context context) {
        return CoreUtils.isTablet(context) ? 90f : 50f;
    }

    public static float getWidthDeviceType(Context context) {
        return CoreUtils.isTablet(context) ? 728f : 320f;
    }

    // converts pixels to dp
    public static int pxToDp(int px) {
        // Reads the density cached in BaseCoreContainer instead of a Context, so the answer
        // depends on that field having been set. Floor truncates: 301 px at density 2.0 gives 150
        // dp.
        return (int) Math.floor(px / BaseCoreContainer.deviceDensity);
    }

    // converts dp to pixels
    public static int dpToPx(int dp) {
        // Floors the product, so 3 dp at density 1.5 becomes 4.5 and then 4 px.
        return (int) Math.floor(dp * BaseCoreContainer.deviceDensity);
    }

    /**
     * Returns false for a null context. Otherwise returns true when at least one activity resolves
     * the intent, queried with no match flags.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null) {
            return false;
        } else {
            final PackageManager packageManager = context.getPackageManager();
            return packageManager.queryIntentActivities(intent, 0).size() > 0;
        }
    }

    public static boolean isCalendarSupported(Context context) {
        // Requires both an API level above 14 and an installed activity that accepts an insert of
        // a calendar event item.
        final Intent intent = new Intent(Intent.ACTION_INSERT)
                .setType(ANDROID_CALENDAR_CONTENT_TYPE);
        return Build.VERSION.SDK_INT > 14 && isIntentAvailable(context, intent);
    }

    /**
     * Builds a full HTML page. The head loads mraid.js from a cache host, then adds the optional
     * loading-behaviour script, and the body holds the given markup unchanged. With expBanner the
     * html element stretches to full width and the body is centred. Otherwise the body's margin
     * and padding are zeroed.
     */
    public static String wrapJavascriptContent(String script, boolean expBanner) {
        final String htmlOptions;
        final String bodyOptions;

        if (expBanner) {
            htmlOptions = " style='width:100%;'";
            bodyOptions = " style=\"margin: 0 auto; position:relative; display: block; text-align: center;\"";
        } else {
            htmlOptions = "";
            bodyOptions = " style=\"margin:0; padding:0;\"";
        }

        // Appends a random number as the query string, so each wrapped page requests a distinct
        // script URL.
        final String mraidJsUri = "<script src=\"http://android_cache_lib/mraid.js?" +
                MraidRandomNumberProperty
                        .createWithRandomNumber().toGet() +
                "\"></script>";
        String behavior = Utils.createLoadingBehaviorScript(AdformSDK.getBannerLoadingBehaviour());

        StringBuilder wrappedScriptBuilder = new StringBuilder()
                .append("<html").append(htmlOptions).append(">")
                .append("<head>")
                .append(mraidJsUri);

        // Null when the current behaviour matches none of the cases in
        // createLoadingBehaviorScript; the head then holds only the mraid script.
        if (behavior != null) {
            wrappedScriptBuilder
                    .append(behavior);
        }

        wrappedScriptBuilder.append("</head>")
                .append("<body ").append(bodyOptions).append(">")
                .append(script)
                .append("</body></html>");


        return wrappedScriptBuilder.toString();
    }

    /**
     * Maps a behaviour to an inline script that registers an event listener calling
     * AdformNativeJs.onLoadEvent(). The three cases listen for window load, document
     * DOMContentLoaded, and window pageshow. Any other value leaves the result null, and a null
     * argument throws NullPointerException at the switch.
     */
    public static String createLoadingBehaviorScript(BannerLoadingBehaviour loadingBehavior) {
        String script = null;

        switch (loadingBehavior) {
            case WAIT_FOR_LOAD_EVENT: {
                script = String.format("<script type=\"text/javascript\">%s.addEventListener('%s', function(event) {\n" +
                        "    AdformNativeJs.onLoadEvent();" +
                        "}, false);</script>", "window", "load");
                break;
            }
            case WAIT_FOR_DOM_CONTENT_LOADED_EVENT: {
                script = String.format("<script type=\"text/javascript\">%s.addEventListener('%s', function(event) {\n" +
                        "    AdformNativeJs.onLoadEvent();" +
                        "}, false);</script>", "document", "DOMContentLoaded");
                break;
            }
            case WAIT_FOR_PAGE_SHOW_EVENT: {
                script = String.format("<script type=\"text/javascript\">%s.addEventListener('%s', function(event) {\n" +
                        "    AdformNativeJs.onLoadEvent();" +
                        "}, false);</script>", "window", "pageshow");
                break;
            }
        }
        return script;
    }

    /**
     * Looks up the platform dimen named status_bar_height at runtime. Returns 0 when the context
     * is null or the lookup yields id 0, which means the resource was not found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    @SuppressLint("NewApi")
    public static Dimen pullScreenSize(Context context) {
        if (context == null) {
            return null;
        }

        Dimen result = new Dimen();
        Dimen firstScreenSize = CoreUtils.pullFullScreenSize(context);

        result.height = firstScreenSize.height;
        result.width = firstScreenSize.width;

        if (Build.VERSION.SDK_INT >= 17) {
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT: {
                    result.height -= Utils.getNavBarHeight(context);
                    break;
                }
                default: {
                    // Tablets keep the navigation bar along the bottom edge
                    if (CoreUtils.isTablet(context)) {
                        result.height -= Utils.getNavBarHeight(context);
                    } else {
                        result.width -= Utils.getNavBarHeight(context);
                    }
                    break;
                }
            }
        }

        return result;
    }

    @SuppressLint({"ObsoleteSdkInt", "NewApi"})
    public static int getNavBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        if (!Utils.hasImmersive(context)) {
            return 0;
        }

        // The system UI flags are checked only for an Activity; other contexts go straight to the
        // menu key check.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            int systemUiVisibility = act.getWindow().getDecorView().getSystemUiVisibility();

            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE) == View.SYSTEM_UI_FLAG_IMMERSIVE) {
                return 0;
            }

            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) {
                return 0;
            }

            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
                return 0;
            }
        }

        ViewConfiguration config = ViewConfiguration.get(context);
        boolean hasMenuKey = config.hasPermanentMenuKey();

        if (!hasMenuKey) {
            int navBarId;
            int result = 0;
            Resources resources = context.getResources();
            int orientation = context.getResources().getConfiguration().orientation;
            // Holds CoreUtils.isTablet's answer. In landscape it selects the bar's landscape
            // height on tablets, or the bar's width on other devices.
            boolean hasSoftMenu = CoreUtils.isTablet(context);

            if (hasSoftMenu) {
                navBarId = (orientation == Configuration.ORIENTATION_PORTRAIT) ? resources
                        .getIdentifier("navigation_bar_height", "dimen", "android") : resources
                        .getIdentifier("navigation_bar_height_landscape", "dimen", "android");
            }

            else {
                navBarId = (orientation == Configuration.ORIENTATION_PORTRAIT) ? resources
                        .getIdentifier("navigation_bar_height", "dimen", "android") : resources
                        .getIdentifier("navigation_bar_width", "dimen", "android");
            }

            // Id 0 means the named resource does not exist on this device, so the method falls
            // through to return 0.
            if (navBarId > 0) {
                result = context.getResources().getDimensionPixelSize(navBarId);

                return result;
            }
        }

        return 0;
    }

    @SuppressLint("NewApi")
    public static boolean hasImmersive(Context context) {
        // Below API 19 it always returns false. Otherwise it compares the real display metrics,
        // which include system decorations, with the usable metrics. Either dimension being larger
        // means a system bar takes screen space. For example, a real size of 1080x1920 against a
        // usable size of 1080x1794 returns true.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }

        final Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth > displayWidth) || (realHeight > displayHeight);
    }

    /**
     * Works asynchronously. It adds an empty probe view to the activity's content root, waits for
     * the next global layout, reports whether the probe sits away from the screen origin, then
     * removes the listener and the probe. A null or non-Activity context, or a missing content
     * root, means the listener is never called.
     */
    public static void determineStatusBarVisibility(Context context, final StatusBarSizeListener listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            final Activity act = (Activity) context;
            final Window window = act.getWindow();

            final View mockView = new View(context);
            final ViewGroup rootView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);

            if (rootView != null) {
                rootView.addView(mockView);
                mockView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            int[] location = new int[2];
                            mockView.getLocationOnScreen(location);

                            boolean visible = false;

                            // True if either on-screen coordinate is positive. A probe at (0, 63),
                            // pushed down by a visible status bar, reports true, while (0, 0)
                            // reports false.
                            for (int i = 0; i < location.length; i++) {
                                if (location[i] > 0) {
                                    visible = true;
                                }
                            }

                            if (listener != null) {
                                listener.onStatusBarVisibilityChange(visible);
                            }

                            // Removing the listener makes the check one-shot; otherwise it would
                            // run and call the listener on every later layout pass.
                            mockView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            rootView.removeView(mockView);
                        } catch (Exception ignored) {
                            if (listener != null) {
                                listener.onStatusBarVisibilityChange(true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes only BaseInnerContainer children and destroys each one after detaching it; other
     * children stay in place. A null group is ignored.
     */
    public static void destroyAllInner(ViewGroup content) {
        if (content == null) {
            return;
        }

        int childrenCount = content.getChildCount();

        // Iterate backwards so removals do not shift unvisited children
        for (int i = childrenCount - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof BaseInnerContainer) {
                BaseInnerContainer container = (BaseInnerContainer) content.getChildAt(i);
                content.removeViewAt(i);
                container.destroy();
            }
        }
    }

    /**
     * Returns on-screen coordinates. Any exception, such as a NullPointerException for a null
     * view, is logged and yields null.
     */
    public static Point currentLocation(View view) {
        Point result = null;

        try {
            final int[] xy = {0, 0};
            view.getLocationOnScreen(xy);
            result = new Point(xy[0], xy[1]);
        } catch (Exception e) {
            Log.e(e.getMessage());
        }

        return result;
    }

    /**
     * Uses window-relative coordinates shifted up and left by the gap's height and width. For
     * example, window position (0, 200) with a gap of (0, 75) gives (0, 125). A null gap falls
     * back to on-screen coordinates from currentLocation.
     */
    public static Point currentLocationMinusGap(View view, Dimen statusAndTitleGap) {
        if (statusAndTitleGap == null) {
            return currentLocation(view);
        }

        Point result = null;

        try {
            final int[] xy = {0, 0};
            view.getLocationInWindow(xy);
            result = new Point(xy[0] - statusAndTitleGap.width, xy[1] - statusAndTitleGap.height);
        } catch (Exception e) {
            Log.e(e.getMessage());
        }

        return result;
    }

    /**
     * Builds an ad-serving entity whose only content is a remote script tag with the banner id
     * filled into its query string. All other entity fields are null or 0.
     */
    public static AdServingEntity formDebugAdServing(int bannerId) {
        TagDataEntity tagDataEntity = new TagDataEntity(null,
                String.format("<script type=\"text/javascript\" src=\"http://track.adform.net/adfscript/?bn=%d;msrc=2\"></script>", bannerId));
        AdEntity adEntity = new AdEntity(null, 0, tagDataEntity, null, null, null);

        return new AdServingEntity(null, adEntity);
    }

    /**
     * Captures the whole window by reading the root view's drawing cache into a bitmap, then
     * disables the cache again. It writes the bitmap as a JPEG at quality 90 and returns the file
     * path. A null context or view returns null, and I/O errors are printed rather than thrown.
     */
    public static String saveScreenshot(Context context, View view) {
        View rootView;
        File imageFile = null;

        if (context != null && view != null) {
            rootView = view.getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            try {
                imageFile = getScreenshotFile(context, view);
                OutputStream fOut = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (imageFile != null) {
                return imageFile.getPath();
            }
        }

        return null;
    }

    /**
     * The name depends only on the view's hash code, so capturing the same view again overwrites
     * the earlier file.
     */
    private static File getScreenshotFile(Context context, View view) {
        return new File(getDirPath(context, ASSETS_DIR) + "/" + view.hashCode() + ".jpg");
    }

    /**
     * Creates the directory under the app's files directory if it is absent. java.io.File drops
     * the trailing separator, so callers append "/" before a file name.
     */
    private static String getDirPath(Context context, String dir) {
        File filesDir = context.getFilesDir();
        final File mediaDir = new File(filesDir.getPath() + File.separator + dir + File.separator);
        mediaDir.mkdirs();

        return mediaDir.getAbsolutePath();
    }

    /**
     * Returns true only when the application context implements
     * AdApplicationService.ServiceListener, exposes a non-null service, and that service reports
     * itself expanded.
     */
    public static boolean isExpandState(Context context) {
        if (context == null) {
            return false;
        }

        AdApplicationService.ServiceListener contextListener;

        if (context.getApplicationContext() instanceof AdApplicationService.ServiceListener) {
            contextListener = (AdApplicationService.ServiceListener) context.getApplicationContext();
        } else {
            return false;
        }

        if (contextListener == null) {
            return false;
        }

        if (contextListener.getAdService() == null) {
            return false;
        }

        return contextListener.getAdService().isExpanded();
    }

    /**
     * Joins four parts with ':': the view id, the master tag id, the part of the context's
     * toString before the first '@', and the container's identity hash, for example
     * "7:1234:<context prefix>:<hash>". When the view has no id, a freshly generated number is
     * used but not assigned to the view, so repeated calls on that container give different
     * strings. A null container returns null.
     */
    public static String generateUniqueId(BaseCoreContainer container) {
        if (container == null) {
            return null;
        }

        int containerId = container.getId();

        if (containerId == View.NO_ID) {
            containerId = Utils.generateViewId();
        }

        return String.valueOf(containerId) + ":"
                + container.getMasterTagId() + ":"
                + container.getContext().toString().split("@")[0] + ":"
                + System.identityHashCode(container);
    }

    /**
     * Lock-free loop. It reads the counter, computes the next value (wrapping to 1 above
     * 16777215), and retries if compareAndSet fails because another thread changed the counter in
     * between. It returns the value it read, so results range from 1 to 16777215. With the counter
     * at 16777215, the call returns 16777215 and stores 1.
     */
    public static int generateViewId() {
        int result;
        AtomicInteger mGenerator;

        do {
            mGenerator = sNextGeneratedId;

            result = mGenerator.get();
            int newValue = result + 1;

            if (newValue > 16777215) {
                newValue = 1;
            }

            if (mGenerator.compareAndSet(result, newValue)) {
                break;
            }
        } while (true);

        return result;
    }

    /**
     * Returns the text after the last '.', so "a.b.c" gives "c", a string without dots is returned
     * whole, and null gives "". split drops trailing empty strings, so "a.b." gives "b", and "..."
     * splits to nothing and is returned unchanged by the else branch.
     */
    public static String extractContainerRef(String uniqueId) {
        String result = "";

        if (uniqueId == null) {
            return result;
        } else {
            String[] splitIds = uniqueId.split("\\.");

            if (splitIds.length > 0) {
                return result + splitIds[splitIds.length - 1];
            } else {
                return uniqueId;
            }
        }
    }

    /**
     * Runs only when AdActivity is not visible. It clears the service's inner container reference
     * before destroying that container. It requires the application context to implement
     * ServiceListener and the service to hold a SingleInnerContainer; otherwise the casts or the
     * destroy call throw.
     */
    public static void cleanUpExpandState(Context context) {
        if (context != null && !AdActivity.isVisible()) {
            AdApplicationService.ServiceListener contextListener = ((AdApplicationService.ServiceListener) context
                    .getApplicationContext());
            SingleInnerContainer innerContainer = (SingleInnerContainer) contextListener
                    .getAdService().getInnerContainer();
            contextListener.getAdService().setInnerContainer(null);
            innerContainer.destroy();
        }
    }

    /**
     * Copies width and height as stored, so they may be layout constants such as MATCH_PARENT (-1)
     * or WRAP_CONTENT (-2) rather than pixels. Null params give 0x0.
     */
    public static Dimen layoutParamsToDimen(ViewGroup.LayoutParams layoutParams) {
        Dimen result = new Dimen(0, 0);

        if (layoutParams == null) {
            return result;
        }

        result.set(layoutParams.width, layoutParams.height);
        return result;
    }

    @SuppressLint("NewApi")
    public static void setLayerType(View parent, int layerType) {
        // Acts only from KitKat up to, but not including, Lollipop. It applies the layer type to
        // the view itself when it is a SingleInnerContainer, otherwise to its direct
        // SingleInnerContainer children only, not to deeper descendants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (parent instanceof SingleInnerContainer) {
                ((SingleInnerContainer) parent).setWebLayer(layerType);
            } else if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                int childCount = viewGroup.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    if (viewGroup.getChildAt(i) instanceof SingleInnerContainer) {
                        ((SingleInnerContainer) viewGroup.getChildAt(i)).setWebLayer(layerType);
                    }
                }
            }
        }
    }

    /**
     * Returns false when either string is null. Otherwise it compares lengths only, after removing
     * html tags from the current content and quote entities from the new content. For example,
     * "<html>abc</html>" against "a&quot;bc" becomes "abc" against "abc", and the lengths 3 and 3
     * return true.
     */
    public static boolean isContentSame(String currentContent, String newContent) {
        if (currentContent == null || newContent == null) {
            return false;
        }

        currentContent = currentContent.replaceAll("</html>", "");
        currentContent = currentContent.replaceAll("<html>", "");
        newContent = newContent.replaceAll("\"\\\\&quot;", "\\\\\"");
        newContent = newContent.replaceAll("\\&quot;", "");

        if (currentContent.length() == newContent.length()) {
            return true;
        }

        return false;
    }

    /**
     * Loads the named class reflectively, creates it with its no-argument constructor, and wraps
     * it in a MediationContainer. Listed reflection failures are printed and return null. A class
     * that does not implement AdformMediationCreation throws ClassCastException, which is not
     * caught.
     */
    public static MediationContainer createMediationContainerFromClass(Context context, String className) {
        AdformMediationCreation adformMediationCreation;
        Class<?> aClass;
        MediationContainer container = null;

        try {
            aClass = Class.forName(className);
            adformMediationCreation = (AdformMediationCreation) aClass.newInstance();
            container = new MediationContainer(context, adformMediationCreation);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return container;
    }

    /**
     * Same reflective creation as createMediationContainerFromClass, but it wraps the instance in
     * an InterstitialMediationLoader; listed failures return null.
     */
    public static InterstitialMediationLoader createMediationLoaderFromClass(Context context, String className) {
        AdformMediationCreation adformMediationCreation;
        Class<?> aClass;
        InterstitialMediationLoader loader = null;

        try {
            aClass = Class.forName(className);
            adformMediationCreation = (AdformMediationCreation) aClass.newInstance();
            loader = new InterstitialMediationLoader(context, adformMediationCreation);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return loader;
    }

    @Deprecated
    public static void worldEventInjector(Object containerObject) {
        Field[] fields = containerObject.getClass().getDeclaredFields();

        for (Field field : fields) {
            String name = field.getName();

            try {
                Object value = field.get(containerObject);

                if (value instanceof BaseWorldEvents) {
                    Log.debugError(name + ": " + value);
                }
            } catch (IllegalAccessException e) {
                Log.debugWarning("Can't access " + name);
            }
        }
    }

    /**
     * Reads the cache file named by CoreUtils.stringToHash of the URL's path alone, so URLs that
     * differ only in host or query map to the same entry. The file is copied in 1 KB chunks into
     * memory and returned as an in-memory stream. A missing file is skipped silently, other errors
     * are printed, and both cases log an error and return null. A null context or URL returns null
     * without logging.
     */
    public static InputStream loadWebCache(Context context, String stringUrl) {
        ByteArrayOutputStream baos = null;

        if (context != null && stringUrl != null) {
            try {
                File fileSaved;
                URL url;

                try {
                    baos = new ByteArrayOutputStream();
                    url = new URL(stringUrl);
                    fileSaved = new File(getDirPath(context, WEB_CACHE_DIR) + "/" + CoreUtils.stringToHash(url.getPath()));
                    FileInputStream fis = new FileInputStream(fileSaved);
                    byte[] byteChunk = new byte[1024];
                    int n;

                    while ((n = fis.read(byteChunk)) > -1) {
                        baos.write(byteChunk, 0, n);
                    }

                    baos.flush();
                    fis.close();
                    Log.debugWarning("Loaded from cache: " + stringUrl);

                    // toByteArray copies the buffer, so the returned stream is unaffected when the
                    // finally block closes baos.
                    return new ByteArrayInputStream(baos.toByteArray());
                } catch (FileNotFoundException ignored) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            Log.debugError("Error loading web cache.");
        }

        return null;
    }

    /**
     * Downloads the URL and writes every chunk both to the cache file and to a memory buffer. The
     * caller gets the whole body as an in-memory stream, and loadWebCache can later read the same
     * file. On IOException the partially written file is deleted and null is returned. The network
     * stream is closed in every path that opened it.
     */
    public static InputStream saveWebCache(Context context, String stringUrl) {
        ByteArrayOutputStream baos = null;

        if (context != null && stringUrl != null) {
            try {
                InputStream inputStream = null;
                URL url;
                File fileSaved = null;
                FileOutputStream fileOutputStream = null;

                try {
                    url = new URL(stringUrl);
                    inputStream = url.openStream();
                    fileSaved = new File(getDirPath(context, WEB_CACHE_DIR) + "/" + CoreUtils.stringToHash(url.getPath()));
                    Log.debugSilent("savingWebCache:("+url+") /// " + fileSaved.getAbsoluteFile());

                    fileOutputStream = new FileOutputStream(fileSaved);
                    baos = new ByteArrayOutputStream();
                    byte[] byteChunk = new byte[1024];
                    int n;

                    while ((n = inputStream.read(byteChunk)) > -1) {
                        baos.write(byteChunk, 0, n);
                        fileOutputStream.write(byteChunk, 0, n);
                    }

                    baos.flush();
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    return new ByteArrayInputStream(baos.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                        // fileSaved is assigned before the output stream is created, so it is
                        // non-null whenever fileOutputStream is.
                        fileSaved.delete();
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Guesses the type from substrings of the URL's file part after the query text is removed. The
     * checks run in order: .png, then .jpg or .jpeg, then .js, and anything else is text/html.
     * Because the order matters, "x.png.js" yields image/png. A null or malformed URL returns
     * null.
     */
    public static String identifyMimeType(String url) {
        if (url == null) {
            return null;
        }

        try {
            URL objUrl = new URL(url);
            String fileName = objUrl.getFile();

            if (objUrl.getQuery() != null) {
                fileName = fileName.replace(objUrl.getQuery(), "");
            }

            fileName.replaceAll("\\?", "");

            if (fileName.contains(".png")) {
                return "image/png";
            } else if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                return "image/jpeg";
            } else if (fileName.contains(".js")) {
                return "application/javascript";
            } else {
                return "text/html";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void openBrowser(Context context, String url) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        if (AdformSDK.isOpenAdInInAppBrowser()) {
            Intent intent = new Intent(context, AdformBrowserActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses Java object serialization. The object stream is closed before toByteArray so its
     * buffered bytes are flushed into the array.
     */
    public static <T extends Serializable> byte[] pickle(T entity) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(entity);
        objectOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reverses pickle. type.cast throws ClassCastException when the stored object is not of the
     * requested type.
     */
    public static <T extends Serializable> T unpickle(byte[] entityStream, Class<T> type) throws IOException, ClassNotFoundException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entityStream);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        return (type.cast(objectInputStream.readObject()));
    }

    /**
     * Sizes the buffer from available() and calls read once, then decodes with the platform
     * default charset. For the in-memory streams returned by the web cache methods, available()
     * reports every remaining byte, so the whole content is read. The input stream is closed in
     * all cases, and null input returns null.
     */
    public static String isToString(InputStream is) {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        String result = null;

        try {
            byte[] byteContent = new byte[is.available()];
            is.read(byteContent);
            baos = new ByteArrayOutputStream();
            baos.write(byteContent);
            result = baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
        }

        return result;
    }

    /**
     * Looks only at the first ad's inline extensions, returning null at any missing or empty
     * level. It returns the schedule of the first extension whose type equals "MidRollSchedule",
     * case-sensitively, or null when none matches.
     */
    public static VASTMidRollSchedule pullSchedule(VASTRoot vastRoot) {
        if (vastRoot == null) {
            return null;
        }

        if (vastRoot.getAds() == null) {
            return null;
        }

        if (vastRoot.getAds().size() == 0) {
            return null;
        }

        if (vastRoot.getAds().get(0).getInLine() == null) {
            return null;
        }

        if (vastRoot.getAds().get(0).getInLine().getExtensions() == null) {
            return null;
        }

        if (vastRoot.getAds().get(0).getInLine().getExtensions().getExtensions() == null) {
            return null;
        }

        if (vastRoot.getAds().get(0).getInLine().getExtensions().getExtensions().size() == 0) {
            return null;
        }

        for (VASTExtensions.VASTExtension extension : vastRoot.getAds().get(0).getInLine().getExtensions().getExtensions()) {
            if (extension.getType() != null && extension.getType().equals("MidRollSchedule")) {
                return extension.getMidRollSchedule();
            }
        }

        return null;
    }

    /**
     * Callback for determineStatusBarVisibility. It runs at most once per request, from the layout
     * pass on the UI thread.
     */
    public interface StatusBarSizeListener {
        void onStatusBarVisibilityChange(boolean visible);
    }
}
