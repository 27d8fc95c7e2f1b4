/*
 * Decides the first screen at app start from the customer and sign-in status saved on the device.
 * With no saved customer, no status, or a logged-out status, it shows the login/register panel.
 * Otherwise it shows the welcome panel and does one of three things: it requests the image list
 * with the saved token, it signs in again with the saved username and password, or, when offline,
 * it opens the home screen with the locally stored children. The token held in userAppStatus is
 * shared between calls: getProfileImage sets it, loadImage sends it to fetch customer details, and
 * serviceCallBackGetCustomer writes it to the database before syncing the customer, child and
 * trying tables and opening the home screen. The loader dialog made before a request is dismissed
 * on a JSON error, in loginError, or after the customer data is saved.
 */
package com.calnovel;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.os.ConfigurationCompat;

import com.calnovel.base.AppConstant;
import com.calnovel.base.LocaleManager;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.GuestScreenActivity;
import com.calnovel.home.HomeActivity;
import com.calnovel.register_login.LoginScreenActivity;
import com.calnovel.register_login.RegisterScreenNewActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garreTra.ApplicationServiceRequestHandler;
import com.utility.ActivityController;
import com.utility.CommonUtility;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainNewActivity extends AppCompatActivity {
    String TAG = getClass().getSimpleName();
    /**
     * Customer read from the database in onCreate; its token and customer number feed
     * getProfileImage. The parameter of the same name in serviceCallBackGetCustomer hides this
     * field, so that method never changes it.
     */
    private CustomerObject customerObject;
    /**
     * Saved sign-in status: its username and password pick the sign-in path in onCreate, and its
     * accessToken carries the token from getProfileImage to loadImage and
     * serviceCallBackGetCustomer.
     */
    private UserAppStatus userAppStatus;
    /**
     * Stays null until one of the request paths in onCreate creates it, which is why every dismiss
     * is guarded by a null check.
     */
    private LodingDialogFragment loadingDialogFragment;
    /**
     * loginLL1 is the welcome panel for a signed-in user and loginLL2 the login/register panel;
     * onCreate makes exactly one of them visible.
     */
    private LinearLayout loginLL1, loginLL2;
    Animation animFadein;

    Runnable animRunnable;
    Runnable loggedInRunnable;
    Handler animHandler;
    Handler loginHandler;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = ((MyApplication) getApplication());
        app.callServiceForEvent("PreLogin view loaded");


        String s = Locale.getDefault().getLanguage();
        String s1 = LocaleManager.getLanguage(this);
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        Log.e(TAG, "local locale:"+locale.toString());
        // An empty stored language means none was ever chosen, so Finnish ("fi") is set as the new
        // locale; otherwise the stored one is applied again. Both branches call changeSite after
        // the locale is settled and before APP_SITE is read below and in each request.
        if (s1.equals("")) {
            LocaleManager.setNewLocale(this, "fi");
            AppConstant.changeSite(this);
        } else {
            LocaleManager.setLocale(this);
            AppConstant.changeSite(this);
        }

        setContentView(R.layout.activity_main_new);
        // Each creation of this screen sends one screen view named by TAG and starts a Flurry
        // session.
        Tracker googleAnalyticsTracker = ((MyApplication) this.getApplication()).getDefaultTracker();
        googleAnalyticsTracker.setScreenName(TAG);
        googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(this);
        MyApplication application = (MyApplication) getApplication();
        application.loadImage();
        AppCompatImageButton btnBack = findViewById(R.id.btn_back);
        CustomButton btnLogin = findViewById(R.id.btn_login);
        CustomTextView tvHeader = findViewById(R.id.tv_header);

        // This screen has no back or login action in its header, so both buttons are hidden while
        // still taking up their space.
        btnBack.setVisibility(View.INVISIBLE);
        btnLogin.setVisibility(View.INVISIBLE);

        tvHeader.setText(getString(R.string.app_name));

        animHandler = new Handler();

        customerObject = Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        userAppStatus = Orm_SQLManager.getSavedUserAppStatus(this, MyApplication.databaseManager);
        frameLayout = findViewById(R.id.frame_ll);
        loginLL1 = findViewById(R.id.ll_root_1);
        loginLL2 = findViewById(R.id.ll_root_2);
        // Both panels are hidden first, and the branch below then shows exactly one of them.
        loginLL1.setVisibility(View.GONE);
        loginLL2.setVisibility(View.GONE);
        // Anything short of a saved customer together with a logged-in status counts as signed
        // out. For example, a stored customer whose status has isLoggedInStatus false still gets
        // the login/register panel.
        if (customerObject == null || userAppStatus == null || !userAppStatus.isLoggedInStatus()) {
            loginLL1.setVisibility(View.GONE);
            loginLL2.setVisibility(View.VISIBLE);
            AppCompatImageView ivLogo = findViewById(R.id.iv_logo_);
            int image_id = R.drawable.babyverden_logo_large;
            ivLogo.setImageResource(image_id);
            animRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            animHandler.postDelayed(animRunnable, 500);
        } else {
            loginLL1.setVisibility(View.VISIBLE);
            loginLL2.setVisibility(View.GONE);
            AppCompatImageView ivLogo = findViewById(R.id.logo_welcome);
            int image_id = R.drawable.babyverden_logo_large;
            ivLogo.setImageResource(image_id);
            loginHandler = new Handler();
            if (userAppStatus != null && !userAppStatus.getUsername().equals("")&& userAppStatus.getPassword() == null) {
                if (userAppStatus.isLoggedInStatus()) {
                    loadingDialogFragment = LodingDialogFragment.newInstance(this.getString(R.string.pleasewait));
                    loadingDialogFragment.setTextVisible(true);
                    loadingDialogFragment.show((this).getFragmentManager(), "loader");
                    getProfileImage(customerObject.getCustomerAccessToken(), customerObject.getCustNumber());
                }
            }else{
                // Username and a non-empty password are stored, so with a network the app
                // authenticates again, and without one it skips the server entirely.
                if (userAppStatus != null && !userAppStatus.getUsername().equals("") && !userAppStatus.getPassword().equals("")) {
                    if (CommonUtility.checkConnectivity(this)) {
                        loadingDialogFragment = LodingDialogFragment.newInstance(this.getString(R.string.pleasewait));
                        loadingDialogFragment.setTextVisible(true);
                        loadingDialogFragment.show((this).getFragmentManager(), "loader");
                        callServiceForLogin();
                    } else {
                        // Offline: open home with the locally stored children
                        if (userAppStatus.isLoggedInStatus()) {
                            ArrayList<ChildObject> childObj = (ArrayList<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, this, MyApplication.databaseManager);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("child", childObj);
                            ActivityController.startNextActivity(this, HomeActivity.class, bundle, true);
                        }
                    }
                }
            }


            loggedInRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            loginHandler.postDelayed(loggedInRunnable, 500);
        }

        // Runs on both branches above; poadkastLoad is called only when the site chosen by
        // changeSite equals APP_PRODUCT_SITE_BVF.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            MyApplication ma = ((MyApplication) getApplicationContext());
            ma.poadkastLoad();
        }
    }

    /**
     * Dispatches taps by view id: login, register and guest each open their own screen, and the
     * help entry opens a URL. Ids not listed here do nothing.
     */
    public void onButtonClick(View view) {
        switch (view.getId()) {

            case R.id.actv_login: {
                ActivityController.startNewActivity(this, LoginScreenActivity.class, false);
            }
            break;
            case R.id.btn_register: {
                ActivityController.startNewActivity(this, RegisterScreenNewActivity.class, false);
            }
            break;
            case R.id.tv_app_use_help: {
                // The help address comes from a string resource and is handed to whatever app
                // handles ACTION_VIEW; if none can, startActivity throws
                // ActivityNotFoundException.
                String url = getString(R.string.help_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            break;
            case R.id.tv_guest:{
                ActivityController.startNewActivity(this, GuestScreenActivity.class, false);
            }
                break;
        }
    }

    private void callServiceForLogin() {
        try {
            // Request body: site, method name, app token, and params holding the trimmed username
            // then password, sent with request code 1.
            JSONObject j = new JSONObject();
            j.put("site", AppConstant.APP_SITE);
            j.put("method", "EbookService.authenticate");
            j.put("app_token", "YOUR_APP_TOKEN");
            JSONArray jArray = new JSONArray();
            jArray.put(userAppStatus.getUsername().trim());
            jArray.put(userAppStatus.getPassword().trim());
            j.put("params", jArray);
            new ApplicationServiceRequestHandler(this, 1, "not_show", j);

        } catch (Exception e) {
            // Any exception ends here, including a null username or password failing on trim; only
            // the loader is dismissed and the screen stays as it is.
            e.printStackTrace();
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismiss();
        }
    }

    /**
     * Dismisses the loader first so it does not stay over this screen, then opens the login
     * screen.
     */
    public void loginError() {
        if (loadingDialogFragment != null)
            loadingDialogFragment.dismiss();
        ActivityController.startNewActivity(this, LoginScreenActivity.class, false);
    }

    //Requests the customer details for the given access token
    private void callServiceForCustomerDetails(String accessToken) {
        try {
            // Same body layout as the sign-in request plus a fixed ip field, with the token as the
            // only param and request code 2.
            JSONObject j = new JSONObject();
            j.put("site", AppConstant.APP_SITE);
            j.put("method", "EbookService.getCustomer");
            j.put("ip", "0.0.0.0");
            j.put("app_token", "YOUR_APP_TOKEN");
            JSONArray jArray = new JSONArray();
            jArray.put(accessToken);
            j.put("params", jArray);
            new ApplicationServiceRequestHandler(this, 2, "not_show", j);

        } catch (Exception e) {
            e.printStackTrace();
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismiss();
        }
    }

    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childArrayList, CustomerObject customerObject, TryObject tryObject) {
        // The token of this sign-in is copied onto the received customer and into the stored
        // status, so later requests such as getProfileImage read the current token.
        customerObject.setCustomerAccessToken(userAppStatus.getAccessToken());
        Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", userAppStatus.getId(), "accessToken", userAppStatus.getAccessToken(), this, MyApplication.databaseManager);
        CustomerObject c = Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        TryObject tc = Orm_SQLManager.getSavedTrying(this, MyApplication.databaseManager);
        if (tryObject != null && !tryObject.getTryingDate().equals("0")) {
            if (tc == null) {
                Orm_SQLManager.insertIntoTable(TryObject.class, tryObject, this, MyApplication.databaseManager);
            } else {
                System.out.println("hello");
                // The existing row is changed column by column, keyed by the saved row's tid, so
                // it keeps its id while taking the new date, cycle length and tdat2.
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", tc.getTid(), "tryingDate", tryObject.getTryingDate(), this, MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", tc.getTid(), "cycleLength", tryObject.getCycleLength(), this, MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", tc.getTid(), "tdat2", tryObject.getTdat2(), this, MyApplication.databaseManager);

            }
        } else {
            Orm_SQLManager.truncateTable(TryObject.class, this, MyApplication.databaseManager);
        }
        // With no saved customer, the received one is inserted, and children are inserted only
        // when no child row exists yet.
        if (c == null) {
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, this, MyApplication.databaseManager);
            ChildObject ch = Orm_SQLManager.getSavedChild(this, MyApplication.databaseManager);
            if (ch == null) {
                System.out.println("child  is here");
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childArrayList, this, MyApplication.databaseManager);
            }
        } else {
            // The two customer numbers are compared by checkPreviousAndCurrentUser, which returns
            // true only when they are equal. For example, a saved 10 and a received 12 give false.
            int savedUserID = c.getCustNumber();
            int currentUserID = customerObject.getCustNumber();
            // When the saved and received customer numbers differ, the customer and child tables
            // are emptied and rewritten. The same customer has its row and its children rewritten.
            if (!checkPreviousAndCurrentUser(savedUserID, currentUserID)) {
                Orm_SQLManager.truncateTable(CustomerObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, this, MyApplication.databaseManager);
                ChildObject ch = Orm_SQLManager.getSavedChild(this, MyApplication.databaseManager);
                if (ch == null) {
                    System.out.println("child  is here");
                    Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childArrayList, this, MyApplication.databaseManager);
                }
            } else {
                Orm_SQLManager.truncateTable(CustomerObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, this, MyApplication.databaseManager);
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childArrayList, this, MyApplication.databaseManager);
            }
        }
        ((MyApplication) getApplication()).checkPregnant();
        ((MyApplication) getApplication()).getPregnantBornChild();
        // Dismissal errors are swallowed, so the move to the home screen below still happens; the
        // state-loss variant also permits dismissing after the activity state is saved.
        try {
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
        // The home screen receives the children from the server response, not the rows read back
        // from the database.
        Bundle bundleClass1 = new Bundle();
        bundleClass1.putSerializable("child", childArrayList);
        ActivityController.startNextActivity(this, HomeActivity.class, bundleClass1, true);
    }

    /**
     * Returns true only for equal numbers and logs both values either way.
     */
    private boolean checkPreviousAndCurrentUser(int savedUserID, int currentUserID) {
        if (savedUserID != currentUserID) {
            System.out.println("same user false " + savedUserID + " currentUserID " + currentUserID);

            return false;
        } else {
            System.out.println("same user true " + savedUserID + " currentUserID " + currentUserID);
            return true;
        }

    }

    private void logoAnimation(final ImageView logo) {

        final ObjectAnimator animation;
        animation = ObjectAnimator.ofFloat(logo, "rotationY", 0.0f, 360f);
        animation.setDuration(2600);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator reverseAnimation = ObjectAnimator.ofFloat(logo, "rotationY", 0.0f, -360f);
                reverseAnimation.setDuration(2600);
                reverseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                reverseAnimation.start();
                reverseAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animHandler.postDelayed(animRunnable, 3000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Requests CustService.getImageList for one customer number with the customer's token, using
     * request code 16, and keeps that token for the customer details. On a JSON error the loader
     * is dismissed.
     */
    public void getProfileImage(String customerAccessToken, Integer customerNumber) {
        // Only the in-memory status changes here; the database copy of the token is written later,
        // in serviceCallBackGetCustomer.
        userAppStatus.setAccessToken(customerAccessToken);
        try {
            JSONObject j = new JSONObject();
            j.put("site", AppConstant.APP_SITE);
            j.put("method", "CustService.getImageList");
            j.put("customer_token", customerAccessToken);
            j.put("app_token", "YOUR_APP_TOKEN");
            JSONArray jArray = new JSONArray();
            jArray.put(customerNumber);
            j.put("params", jArray);
            new ApplicationServiceRequestHandler(this, 16, "not_show", j);

        } catch (Exception e) {
            e.printStackTrace();
            if (loadingDialogFragment != null)
                loadingDialogFragment.dismiss();

        }
    }

    /**
     * Reloads the app images, then asks for the customer details with the access token of this
     * sign-in.
     */
    public void  loadImage(){
        MyApplication application = (MyApplication) getApplication();
        application.loadImage();
        // On the saved-token path in onCreate, this is the token getProfileImage stored on
        // userAppStatus, and the reply continues in serviceCallBackGetCustomer.
        callServiceForCustomerDetails(userAppStatus.getAccessToken());
    }
}
