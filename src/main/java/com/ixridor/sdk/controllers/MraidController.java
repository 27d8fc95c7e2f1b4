/*
 * Bridges MRAID requests coming from an ad's web content to Android actions and to host-supplied
 * listeners. Simple requests such as open, phone/SMS links, calendar, video, screenshots and
 * saving a picture are handled here directly. Orientation, custom-close, close, resize and expand
 * are passed on to whichever listener interface the host has registered through the setters.
 * Expand first validates the application-wide ad service and computes a geometry bundle. It then
 * opens an AdActivity, loading a second container from the given URL first when the request is
 * two-part. Resize computes the target rectangle and checks that the close region stays visible
 * before delegating.
 */
package com.ixridor.sdk.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.activities.AdActivity;
import com.ixridor.sdk.activities.controllers.BaseActivityController;
import com.ixridor.sdk.builders.ExpandCalculator;
import com.ixridor.sdk.builders.MraidCommandBuilder;
import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.containers.BaseInnerContainer;
import com.ixridor.sdk.containers.SingleInnerContainer;
import com.ixridor.sdk.entities.ClosePositionRules;
import com.ixridor.sdk.entities.ExpandProperties;
import com.ixridor.sdk.entities.ResizeProperties;
import com.ixridor.sdk.entities.ViewCoords;
import com.ixridor.sdk.interfaces.InnerLoaderListener;
import com.ixridor.sdk.interfaces.MraidListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.entities.PicEntity;
import com.ixridor.sdk.network.exceptions.AdParameterException;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.tasks.PictureNetworkTask;
import com.ixridor.sdk.utils.AdApplicationService;
import com.ixridor.sdk.utils.GalleryScanner;
import com.ixridor.sdk.utils.ResizeUtils;
import com.ixridor.sdk.utils.TranslationKey;
import com.ixridor.sdk.utils.Utils;

import java.util.HashMap;

public class MraidController implements MraidListener {

    private final Context context;

    /**
     * Each listener is optional and installed by its setter. Most callbacks check their listener
     * for null and quietly do nothing without it, but onResize calls resizeListener directly, so
     * it must be set before a resize request can arrive.
     */
    private CloseListener closeListener;
    private ResizeListener resizeListener;
    private OrientationListener orientationListener;
    private ScreenshotListener screenshotListener;
    private SavePictureListener savePictureListener;
    private UseCustomCloseListener useCustomCloseListener;
    private ExpandListener expandListener;
    private EventListener eventListener;

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public void setScreenshotListener(ScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
    }

    public void setSavePictureListener(SavePictureListener savePictureListener) {
        this.savePictureListener = savePictureListener;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setUseCustomCloseListener(UseCustomCloseListener useCustomCloseListener) {
        this.useCustomCloseListener = useCustomCloseListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public MraidController(Context context) {
        this.context = context;
    }

    @Override
    public void onMraidOpen(String url) {
        // Opening the browser counts both as a click and as leaving the application, so both
        // events are reported, in that order.
        Utils.openBrowser(context, url);
        if (eventListener != null) {
            eventListener.onClickEvent();
            eventListener.onAdLeftApplicationEvent();
        }
    }

    @Override
    public void onMraidClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Rewrites the URL into a form the system dialer or messaging app accepts and starts it in a
     * new task; a null URL is ignored.
     */
    @Override
    public void onMraidPhonelUrl(String url) {
        if (url == null)
            return;

        if (url.contains("//")) {
            url = url.replaceAll("//", "");
        }

        // Only a leading "sms:" is replaced, so after the step above "sms:555" becomes
        // "smsto:555", while "smsto:555" starts with "sms" but not "sms:" and is left unchanged.
        if (url.startsWith("sms"))
            url = url.replaceFirst("^sms:", "smsto:");

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // The context need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when
        // starting an activity from a non-Activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onMraidCalendarEvent(Intent intent) {
        if (intent == null)
            return;

        // The intent is started exactly as prepared by the caller; only null is filtered out.
        context.startActivity(intent);
    }

    @Override
    public void onMraidPlayVideo(String uri) {
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        // The data is always typed as "video/mp4", whatever the URI points to, so the system picks
        // a matching video player.
        i.setDataAndType(Uri.parse(uri), "video/mp4");
        context.startActivity(i);
    }

    @Override
    public void onMraidUseCustomClose(boolean useCustomClose) {
        if (useCustomCloseListener != null) {
            useCustomCloseListener.onUseCustomClose(useCustomClose);
        }
    }

    /**
     * Expands the ad into a full-screen AdActivity. A non-null URL means two-part: new content is
     * loaded into a fresh container first. Null means one-part: the listener supplies the existing
     * container.
     */
    @Override
    public void onMraidExpand(String url, final ExpandProperties properties) {
        if (expandListener == null)
            return;

        // The expanded container reaches AdActivity through the application's ad service (see
        // expand), so both the interface check and the non-null service check must pass, or the
        // expand is abandoned with a log.
        if (!(context.getApplicationContext() instanceof AdApplicationService.ServiceListener)) {
            Log.e("Error in resize/expand. Could not find global AdApplicationService initialization. Have you declared an Application to implement AdApplicationService.ServiceListener ?");
            return;
        }

        if (((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService() == null) {
            Log.e("Error in resize/expand. Could not find global AdApplicationService initialization. Have you called AdApplicationService.init() ?");
            return;
        }

        final Bundle extraBundle;
        try {
            // Collects animation type, default position, status bar height, screen size and the
            // requested width/height, then derives the expanded size and status bar visibility.
            // Any invalid parameter throws AdParameterException and aborts the expand.
            extraBundle = ExpandCalculator.start().addInt("OUTPUT_ANIMATION_TYPE", expandListener.getAnimationType())
                    .addViewCoords("OUTPUT_DEFAULT_POS", expandListener.getDefaultCoords())
                    .addDimen("INPUT_STATUS_BAR_HEIGHT", expandListener.getStatusBarHeight())
                    .addDimen("INPUT_SCREEN_SIZE", expandListener.getScreenSize())
                    .addDimen("INPUT_RESIZE_DIMEN", new Dimen(properties.getWidth(), properties.getHeight()))
                    .calculateAndAddSize()
                    .calculateStatusBarVisibility()
                    .build();
        } catch (AdParameterException e) {
            Log.e("Error calculating expand parameters. " + e.getMessage());
            return;
        }

        // Readiness is checked only after the bundle is built, so a bad parameter is logged even
        // when the listener is not ready.
        if (!expandListener.isExpandReady()) {
            return;
        }

        if (url != null) { // two part
            // The container is created with the listener view's context and loads the URL
            // asynchronously; the expand happens only in onLoadComplete, and the other loader
            // callbacks do nothing beyond a debug log.
            SingleInnerContainer container = new SingleInnerContainer(expandListener.getView().getContext(), new InnerLoaderListener() {
                @Override
                public void onLoadComplete(BaseInnerContainer container) {
                    // Loading is asynchronous, so the listener is checked again here in case it
                    // was cleared after the request started.
                    if (expandListener != null) {
                        expand(expandListener.onExpandTwoPart(container), properties, extraBundle, AdformEnum.ExpandType.TWO_PART, expandListener.getExpandDimBackground());
                    }
                }

                @Override
                public void onBannerNotMraid(BaseInnerContainer container) {
                    Log.debugError("Banner reported as not mraid!");
                }

                @Override
                public void onReady(BaseInnerContainer container) {

                }
                @Override
                public void onJSContentValidation(BaseInnerContainer container, boolean isValid) {
                    //Not interested
                }

                @Override
                public void onParamUpdate(BaseInnerContainer baseInnerContainer) {}
            }, null);
            container.showContent(url, false, true, false);
        } else { // one part
            // The listener supplies the container already showing the ad, and the activity is
            // started immediately.
            expand(expandListener.onExpandOnePart(), properties, extraBundle, AdformEnum.ExpandType.ONE_PART, expandListener.getExpandDimBackground());
        }
    }

    /**
     * Starts AdActivity in EXPAND mode; fillIntentData runs when the intent is built and reads
     * expandListener at that time, so the listener must still be set then.
     */
    private void expand(final BaseInnerContainer baseInnerContainer, final ExpandProperties properties, final Bundle extraBundle, final AdformEnum.ExpandType type, final boolean expandDimBackground) {
        AdActivity.startActivity(context, new BaseActivityController.ActivityCreationInterface() {
            @Override
            public Intent fillIntentData(Intent intent) {
                // The expand properties travel inside the geometry bundle, which is stored in the
                // intent under "WEB_EXTRA".
                extraBundle.putSerializable("EXTRA_EXPAND_PROPERTIES", properties);

                intent.putExtra("BUNDLE_ACTIVITY_UNIQUE_ID", expandListener.getUniqueId());
                intent.putExtra("WEB_EXTRA", extraBundle);
                intent.putExtra("EXPAND_TYPE", type.getValue());
                intent.putExtra("DIM_OVERLAY_ENABLED", expandDimBackground);

                ((AdApplicationService.ServiceListener) context.getApplicationContext()).getAdService().setInnerContainer(baseInnerContainer);
                return intent;
            }

            @Override
            public BaseActivityController.Type getControllerType() {
                return BaseActivityController.Type.EXPAND;
            }
        });
    }

    /**
     * Maps an MRAID orientation request onto ActivityInfo constants. When changes are not allowed,
     * an explicit landscape or portrait is forced; any other forced value locks to the last
     * reported orientation (landscape stays landscape, everything else becomes portrait). When
     * changes are allowed, the lock is cleared with SCREEN_ORIENTATION_UNSPECIFIED.
     */
    @Override
    public void onMraidSetOrientation(boolean allowOrientationChange, AdformEnum.ForcedOrientation forcedOrientation) {
        if (orientationListener == null) {
            return;
        }

        if (!allowOrientationChange) {
            switch (forcedOrientation) {
                case LANDSCAPE:
                    orientationListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case PORTRAIT:
                    orientationListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    if (orientationListener.getLastOrientation() == AdformEnum.OrientationType.LANDSCAPE) {
                        orientationListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        orientationListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
            }
        } else {
            orientationListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Asks the user for confirmation and, on "OK", downloads the image at the URL into the public
     * Pictures directory. Cancel simply dismisses the dialog.
     */
    @Override
    public void onMraidSavePicture(final String url) {
        String title = "Picture store";
        String message = "Do you want to save this image to photos?";
        String negativeButton = "Cancel";
        String positiveButton = "Ok";

        HashMap<TranslationKey, String> map = AdformSDK.getTranslations();

        // Each translation key present in the SDK map overrides its English default individually;
        // missing keys, or a null map, keep the defaults.
        if(map != null){
            if(map.containsKey(TranslationKey.STORE_PICTURE_TITLE)) {
                title = map.get(TranslationKey.STORE_PICTURE_TITLE);
            }
            if(map.containsKey(TranslationKey.STORE_PICTURE_MESSAGE)){
                message = map.get(TranslationKey.STORE_PICTURE_MESSAGE);
            }
            if(map.containsKey(TranslationKey.STORE_PICTURE_CANCEL)){
                negativeButton = map.get(TranslationKey.STORE_PICTURE_CANCEL);
            }
            if(map.containsKey(TranslationKey.STORE_PICTURE_OK)){
                positiveButton = map.get(TranslationKey.STORE_PICTURE_OK);
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButton, null)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            String dir = Environment.getExternalStorageDirectory() + "/Pictures";

                            // The task fetches the URL with GET and writes the file under the
                            // directory given, reporting the saved path through a PicEntity.
                            PictureNetworkTask network = new PictureNetworkTask(NetworkRequest.Method.GET, url, dir);

                            network.setSuccessListener(new SuccessListener<PicEntity>() {
                                @Override
                                public void onSuccess(NetworkTask task, NetworkResponse<PicEntity> response) {
                                    // Scanning the saved file makes it show up in the device
                                    // gallery; success is not reported back to the ad.
                                    GalleryScanner.newInstance().scanFile(context.getApplicationContext(), response.getEntity().getPicFilePath());
                                }
                            });
                            network.setErrorListener(new ErrorListener() {
                                @Override
                                public void onError(NetworkTask task, NetworkError error) {
                                    // Failures are reported to the ad as a STORE_PICTURE error
                                    // event only when a save-picture listener is registered;
                                    // otherwise they are dropped.
                                    if (savePictureListener != null) {
                                        savePictureListener.getWebView().fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.STORE_PICTURE, "Error saving to file! " + error.getMessage());
                                    }
                                }
                            });
                            network.execute();
                        } catch (Exception e) {
                            // Any exception while setting up or starting the download is only
                            // logged; the ad receives no error event in that case.
                            Log.e(e.getMessage());
                        }
                    }
                })
                .setCancelable(true)
                .create();

        dialog.show();
    }

    /**
     * Returns whatever Utils.saveScreenshot produces for the listener's view, or null when no
     * screenshot listener is registered.
     */
    @Override
    public String onMraidGetScreenshot() {
        if (screenshotListener == null)
            return null;
        return Utils.saveScreenshot(context, screenshotListener.getView());
    }

    /**
     * Validates an MRAID resize request before applying it. The new rectangle is computed against
     * the root view and the ad's rect, and the close region must lie inside both the root view and
     * the new rectangle. Any failure fires a RESIZE error event to the web view, if there is one,
     * logs it, and leaves the ad unchanged.
     */
    @Override
    public void onResize(int width, int height, int offsetX, int offsetY, ClosePositionRules closePosition, boolean allowOffscreen) {
        Log.d("onResize:" + "width:" + width + ",height" + height + ",offsetX:" + offsetX + ",offsetY:" + offsetY + ",closePosition:" + closePosition + ",allowOffscreen:" + allowOffscreen);

        ResizeProperties resizeProperties = new ResizeProperties(width, height, offsetX, offsetY, closePosition, allowOffscreen);
        Rect maxSize = resizeListener.getAdRect();

        // A null result means the requested size and offset cannot be placed within the allowed
        // area, so the resize is rejected.
        Rect newPosition = ResizeUtils.calculateResizeRect(resizeProperties, resizeListener.getRootViewRect(), maxSize, true);

        if (newPosition == null) {
            if (resizeListener.getWebView() != null) {
                resizeListener.getWebView().fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.RESIZE, "resizeProperties specified ad size is bigger than screen size");
            }

            Log.debugError("resizeProperties specified ad size is bigger than screen size");
            return;
        }

        // A null close region skips both visibility checks and the resize goes ahead.
        Rect closeRegion = resizeListener.getCloseBounds(closePosition, newPosition);
        if (closeRegion != null) {
            // The close region is checked first against the whole root view and then against the
            // resized ad; both must fully contain it.
            if (!resizeListener.getRootViewRect().contains(closeRegion)) {
                if (resizeListener.getWebView() != null) {
                    resizeListener.getWebView().fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.RESIZE, "close region is not visible within the max allowed size");
                }

                Log.debugError("close region is not visible within the max allowed size");
                return;
            }

            if (!newPosition.contains(closeRegion)) {
                if (resizeListener.getWebView() != null) {
                    resizeListener.getWebView().fireErrorEvent(MraidCommandBuilder.MraidJavascriptCommand.RESIZE, "close region is not visible in the resized ad");
                }

                Log.debugError("close region is not visible in the resized ad");
                return;
            }
        }

        resizeListener.onResize(newPosition, resizeProperties);
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Implemented by the view that can be resized: it supplies the geometry used for validation
     * and applies the final rectangle in onResize.
     */
    public interface ResizeListener {
        Rect getCloseBounds(ClosePositionRules closePosition, Rect newSize);

        void onResize(Rect newPosition, ResizeProperties resizeProperties);

        AdWebView getWebView();

        Rect getRootViewRect();

        Rect getAdRect();
    }

    public interface OrientationListener {
        void setOrientation(int orientation);

        AdformEnum.OrientationType getLastOrientation();
    }

    public interface ScreenshotListener {
        View getView();
    }

    public interface SavePictureListener {
        AdWebView getWebView();
    }

    public interface UseCustomCloseListener {
        void onUseCustomClose(boolean useCustomClose);
    }

    /**
     * Implemented by the ad view that can expand: it provides the geometry inputs for
     * ExpandCalculator, a readiness flag, the container for each expand type, and the ID and dim
     * setting passed to AdActivity.
     */
    public interface ExpandListener {
        int getAnimationType();

        boolean isExpandReady();

        BaseInnerContainer onExpandOnePart();

        BaseInnerContainer onExpandTwoPart(BaseInnerContainer placeHolderBitmap);

        ViewCoords getDefaultCoords();

        String getUniqueId();

        View getView();

        Dimen getStatusBarHeight();

        Dimen getScreenSize();

        boolean getExpandDimBackground();
    }


    public interface EventListener {
        void onClickEvent();

        void onAdLeftApplicationEvent();
    }
}
