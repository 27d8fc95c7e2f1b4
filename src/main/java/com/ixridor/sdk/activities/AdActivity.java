/*
 * Hosts one full-screen ad window whose behaviour comes from a controller picked by the integer
 * CONTROLLER_TYPE extra. The static startActivity helper builds the launch intent: the caller's
 * ActivityCreationInterface fills it and this class adds the type. onCreate then builds an
 * ExpandActivityController, an InterstitialActivityController or an
 * InterstitialVideoActivityController and shows the view that controller returns. The activity
 * forwards its lifecycle, configuration and back-press events to the controller. The controller
 * reports back through controllerListener, which sends app-scoped broadcasts or closes the window.
 * The static VISIBLE flag is true between onResume and onPause, and startActivity refuses to
 * launch while it is set.
 */
package com.ixridor.sdk.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixridor.sdk.activities.controllers.BaseActivityController;
import com.ixridor.sdk.activities.controllers.ExpandActivityController;
import com.ixridor.sdk.activities.controllers.InterstitialActivityController;
import com.ixridor.sdk.activities.controllers.InterstitialVideoActivityController;
import com.ixridor.sdk.network.utils.Log;

/**
 * Activity that hosts expanded, interstitial and interstitial video ads.
 */
public class AdActivity extends Activity {

    public static final String CONTROLLER_TYPE = "CONTROLLER_TYPE";

    public static boolean VISIBLE = false;

    private BaseActivityController activityController;

    /**
     * setPackage limits each controller broadcast to receivers in this app's own package.
     * finishActivity passes 0, 0 to overridePendingTransition so the window closes with no exit
     * animation.
     */
    private BaseActivityController.ControllerListener controllerListener = new BaseActivityController.ControllerListener() {
        @Override
        public void sendControllerBroadcast(Intent intent) {
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        @Override
        public void finishActivity() {
            AdActivity.this.finish();
            AdActivity.this.overridePendingTransition(0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware acceleration
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setFlags(16777216, 16777216);
        }

        Bundle extras = getIntent().getExtras();
        // A missing extra falls back to UNKNOWN. Any value that is not an activity type lands in
        // default and leaves the controller null. For example, RESIZE (1) is a valid Type, but it
        // has no case here, so the activity finishes.
        BaseActivityController.Type type = BaseActivityController.Type.parseType(
                extras.getInt(CONTROLLER_TYPE, BaseActivityController.Type.UNKNOWN.getValue()));
        switch (type) {
            case EXPAND:
                // The nested WEB_EXTRA bundle decides this. If "OUTPUT_STATUS_BAR_VISIBILITY" is
                // false or absent, the title bar is dropped and the window goes full screen.
                // requestWindowFeature must run before setContentView, which is why this happens
                // ahead of it.
                if (!((Bundle) extras.get(ExpandActivityController.WEB_EXTRA)).getBoolean("OUTPUT_STATUS_BAR_VISIBILITY")) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                activityController = new ExpandActivityController(this, extras, controllerListener);
                break;
            case INTERSTITIAL:
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activityController = new InterstitialActivityController(this, extras, controllerListener);
                break;
            case VIDEO:
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activityController = new InterstitialVideoActivityController(this, extras, controllerListener);
                break;
            default:
                break;
        }

        if (activityController == null) {
            Log.e("Error showing new window, problems initializing activity controller.");
            finish();
            return;
        }

        try {
            // If building the view throws IllegalArgumentException, resetView gets the message.
            // Each controller then cleans up and finishes the activity, and the interstitial
            // controllers also broadcast the error.
            setContentView(activityController.getInitializedView());
        } catch (IllegalArgumentException e) {
            Log.e(e.getMessage());
            activityController.resetView("Error creating an AdActivity controller: " + e.getMessage());
        }
    }

    public static boolean isVisible() {
        return VISIBLE;
    }

    @Override
    protected void onResume() {
        // VISIBLE is set before the call is forwarded, so startActivity already blocks a second
        // launch while the controller resumes.
        AdActivity.VISIBLE = true;
        activityController.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        AdActivity.VISIBLE = false;
        activityController.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns without launching in three cases: an ad is already resumed, no data source is given,
     * or fillIntentData returns null. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as
     * the application start the window.
     */
    public static void startActivity(Context context, BaseActivityController.ActivityCreationInterface dataInterface) {
        if (AdActivity.isVisible()) {
            Log.e("Ad already being displayed.");
            return;
        }
        if (dataInterface == null) {
            return;
        }
        Intent intent = dataInterface.fillIntentData(new Intent(context, AdActivity.class));
        if (intent == null) {
            return;
        }
        intent.putExtra(AdActivity.CONTROLLER_TYPE, dataInterface.getControllerType().getValue());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("AdActivity must be declared in AndroidManifest.xml");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        activityController.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // onDestroy still runs when onCreate finished without creating a controller, so this null
        // check is needed.
        if (activityController != null) {
            activityController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity. resetView(null) then reports a normal close rather than an
        // error.
        super.onBackPressed();
        activityController.resetView(null);
    }
}
