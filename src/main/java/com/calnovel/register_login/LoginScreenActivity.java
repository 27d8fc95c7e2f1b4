/*
 * Runs the login screen: it prefills the credential fields from saved local records, enables the
 * login label once both fields hold text, and on tap checks connectivity and input, shows a
 * loading dialog and sends an authenticate request (tag 1). serviceCallBackAuthenticate passes the
 * returned token to a customer-details request (tag 2). serviceCallBackGetCustomer syncs the
 * customer, child, trying and app-status tables and requests the image list (tag 16). loadImage
 * marks the user logged in and opens the home screen. The fields accessToken, children and
 * loadingDialogFragment carry state between these steps, so the callbacks must arrive in this
 * order.
 */
package com.calnovel.register_login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.HomeActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.garreTra.ApplicationServiceRequestHandler;
import com.utility.ActivityController;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginScreenActivity extends AppCompatActivity {

    /** Variable declaration */
    String TAG = getClass().getSimpleName();
    /**
     * Both fields are read trimmed when validating and when building requests, and read untrimmed
     * by the text watchers.
     */
    private AppCompatEditText et_email, et_password;
    private CustomButton btn_login;
    private CustomTextView tv_header;
    /**
     * btnBack and backTxtview both route to onButtonClick, which finishes the screen for either
     * id.
     */
    private AppCompatImageButton btnBack;
    private CustomerObject customerObject;
    private MyApplication myApplication;
    private TextView backTxtview;
    private AppCompatTextView loginTo_actv;
    /**
     * accessToken starts empty and is set only by callServiceForCustomerDetails;
     * serviceCallBackGetCustomer then copies it into the customer and app-status records.
     */
    private String accessToken="",customerAccessToken;
    private LinearLayout clearEmailEdit_ll,clearPassEdit_ll;
    /**
     * Created and shown only by the login_to_actv branch of onButtonClick; any failing request
     * builder, loadImage or loginError dismisses it, and each checks for null first.
     */
    private LodingDialogFragment loadingDialogFragment;
    /**
     * Replaced by the list passed to serviceCallBackGetCustomer and handed to the home screen by
     * loginSuccessfully.
     */
    ArrayList<ChildObject> children = new ArrayList<ChildObject>();

    /**
     * <br>Life cycle of activity.
     * <br>Initialize XML views to their objects.
     * <br>And set view's initial values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // A Flurry analytics session starts each time the activity is created.
        FlurryAgent.onStartSession(this);
        ((MyApplication)getApplicationContext()).clearImageMap();
        ((MyApplication)getApplicationContext()).setImageUri(null);
        myApplication = (MyApplication) getApplication();
        // Sends a screen view to the application's default analytics tracker under a fixed screen
        // name.
        Tracker tracker = myApplication.getDefaultTracker();
        tracker.setScreenName("LoginScreenActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // initView must run before setValues because setValues writes text into the views it
        // finds; the text watchers are attached there, so the prefill also updates the clear
        // buttons and the login label.
        initView();
        setValues();
    }

    /**<br>Initialize or set initial values to views.*/
    private void setValues() {
        tv_header.setText(getResources().getString(R.string.loginTxt));
        btn_login.setText(getResources().getString(R.string.loginTxt));
        try {
            // Prefills from the saved customer record; a failed read only prints the stack trace
            // and leaves the fields as they are.
            customerObject = Orm_SQLManager.getSavedUser(LoginScreenActivity.this, MyApplication.databaseManager);
            if (customerObject != null) {
                et_email.setText(customerObject.getCustomerEmail());
                et_password.setText(customerObject.getCustomerPassword());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The app-status record decides the final field values: its username and password when a
        // row exists, otherwise empty strings, including when the read throws. So text set by the
        // block above is replaced on every path.
        try {
            UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(LoginScreenActivity.this, MyApplication.databaseManager);
            if (userAppStatus != null) {
                et_email.setText(userAppStatus.getUsername());
                et_password.setText(userAppStatus.getPassword());
            } else {
                et_email.setText("");
                et_password.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            et_email.setText("");
            et_password.setText("");
        }
    }

    /**<br>Initialize XML views to their objects.*/
    private void initView() {
        et_email = (AppCompatEditText) findViewById(R.id.et_email);
        // The drawable is wrapped before tinting so the tint applies to the returned copy, which
        // then becomes the left icon of the field.
        Drawable emailIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.user));
        DrawableCompat.setTint(emailIcon, getResources().getColor(R.color.colorPrimary));
        et_email.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, null, null);
        et_password = (AppCompatEditText) findViewById(R.id.et_password);
        Drawable passIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.lock_pass));
        DrawableCompat.setTint(passIcon, getResources().getColor(R.color.colorPrimary));
        et_password.setCompoundDrawablesWithIntrinsicBounds(passIcon, null, null, null);
        btn_login = (CustomButton) findViewById(R.id.btn_login);
        tv_header = (CustomTextView) findViewById(R.id.tv_header);
        btnBack = (AppCompatImageButton) findViewById(R.id.btn_back);
        backTxtview = (TextView) findViewById(R.id.back_txtview);
        clearEmailEdit_ll = (LinearLayout) findViewById(R.id.clear_email_edit_ll);
        clearPassEdit_ll = (LinearLayout) findViewById(R.id.clear_pass_edit_ll);
        // Both clear buttons start hidden; the text watchers show each one only while its field
        // holds text.
        clearEmailEdit_ll.setVisibility(View.GONE);
        clearPassEdit_ll.setVisibility(View.GONE);
        et_email.addTextChangedListener(textEmailWatcher());
        et_password.addTextChangedListener(textPassWatcher());
        // The button is hidden; logins start from loginTo_actv, whose clickability the text
        // watchers switch.
        btn_login.setVisibility(View.INVISIBLE);
        loginTo_actv = (AppCompatTextView)findViewById(R.id.login_to_actv);
        // Only these three views get click listeners here; every one forwards to onButtonClick,
        // which picks the action by view id.
        loginTo_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
        backTxtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }


    /**<br>check all information which is filled by user is validate or not.
     * @return true if login information is validate otherwise false */
    private boolean validate() {
        // Input made only of spaces counts as empty, and the field is then cleared. The email is
        // checked first, so at most one message shows per attempt.
        if ("".equals(et_email.getText().toString().trim())) {
            showMessage(getResources().getString(R.string.emailemptycheck));
            et_email.setText("");
            return false;
        } else if ("".equals(et_password.getText().toString().trim())) {
            showMessage(getResources().getString(R.string.passwordilvalidcheck));
            et_password.setText("");
            return false;
        }
        return true;
    }

    private void showMessage(final String errorMessage) {
        // Every error message also hides the soft keyboard, so the dialog is not covered by it.
        DialogUtility.showMessageWithOk(errorMessage, this);
        hideKeyboard();
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; that NullPointerException is
            // caught, so the call is harmless then.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    /**<br>Service call for Login. */
    private void callServiceForLogin() {
        try {
            // The request names the remote method and carries the trimmed email and password, in
            // that order, in the params array; tag 1 marks it as the authenticate step.
            JSONObject obj = new JSONObject();
            obj.put("site", AppConstant.APP_SITE);
            obj.put("method", "EbookService.authenticate");
            obj.put("app_token", "YOUR_APP_TOKEN");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(et_email.getText().toString().trim());
            jsonArray.put(et_password.getText().toString().trim());
            obj.put("params", jsonArray);
            new ApplicationServiceRequestHandler(this, 1, "not_show", obj);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the request throws, the dialog shown by onButtonClick is dismissed so
            // the screen is not left blocked.
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
        }
    }

    /**
     * <br>call on click of each button.
     * @param view which is on click.
     */
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.back_txtview:
                // Both back controls finish the screen and then call
                // ActivityController.backFinish.
                finish();
                ActivityController.backFinish(this);
                break;
            case R.id.btn_back:
                finish();
                ActivityController.backFinish(this);
                break;
            case R.id.tv_app_use_help:
                final String url = getString(R.string.help_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.btn_forgot:
                ActivityController.startNewActivity(this, ForgetPasswordActivity.class, false);
                break;
            case R.id.ll_root:
                CommonUtility.hideKeyboard(this);
                break;
            case R.id.clear_email_edit_ll:
                et_email.setText("");
                break;
            case R.id.clear_pass_edit_ll:
                et_password.setText("");
                break;
            case R.id.login_to_actv:
                // Connectivity is checked before validation, so when offline the network message
                // shows even if the fields are empty.
                if (CommonUtility.checkConnectivity(this)) {
                    if (validate()) {
                        hideKeyboard();
                            // The dialog is shown before the request is sent and stays up until
                            // loadImage, loginError or a failed request builder dismisses it.
                            loadingDialogFragment = LodingDialogFragment.newInstance(getString(R.string.pleasewait));
                            loadingDialogFragment.setTextVisible(true);
                            loadingDialogFragment.show(getFragmentManager(), "loader");
                        callServiceForLogin();
                    }
                } else {
                    showMessage(getResources().getString(R.string.network_unavailable));
                }
                break;
        }
    }

    /**<br>check previous stored and now logged in user is same or not */
    private boolean checkPreviousAndCurrentUser(int prev, int current) {
        // Returns true only when the two customer numbers match; for example 42 and 42 gives true,
        // 42 and 7 gives false. Both cases print a line to standard out.
        if(prev != current) {
            System.out.println("same user false "+prev +" currentUserID "+ current);
            return false;
        } else {
            System.out.println("same user true "+prev +" currentUserID "+ current);
            return true;
        }
    }

    /**<br>service call for customer details */
    private void callServiceForCustomerDetails(final String accessToken) {
        // The token is kept in the field because the customer callback comes back without it and
        // needs it.
        this.accessToken=accessToken;
        try {
            JSONObject obj = new JSONObject();
            obj.put("site", AppConstant.APP_SITE);
            obj.put("method", "EbookService.getCustomer");
            obj.put("ip","0.0.0.0");
            obj.put("app_token", "YOUR_APP_TOKEN");
            JSONArray jsonArray = new JSONArray();
            // The token is the only param; tag 2 marks the customer-details step.
            jsonArray.put(accessToken);
            obj.put("params", jsonArray);
            new ApplicationServiceRequestHandler(this, 2, "not_show", obj);
        } catch (Exception e) {
            e.printStackTrace();
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
        }
    }
    /**<br> call back for authenticate call. */
    public void serviceCallBackAuthenticate(String message, int reqTag) {
        // The message is taken to be the access token; reqTag is ignored.
        callServiceForCustomerDetails(message);
    }

    /**<br> call back for get customer. */
    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childObject, CustomerObject object, TryObject tryObject) {
        // Kept for loginSuccessfully, which passes the list to the home screen.
        this.children = childObject;
        object.setCustomerAccessToken(accessToken);
        CustomerObject customerObject = Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        // With no saved customer, the new record is inserted, and the children are inserted only
        // when the child table has no row yet.
        if (customerObject == null) {
            Orm_SQLManager.insertIntoTable(CustomerObject.class, object, this, MyApplication.databaseManager);
            ChildObject child = Orm_SQLManager.getSavedChild(this, MyApplication.databaseManager);
            if (child == null) {
                System.out.println("child  is here");
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childObject, this, MyApplication.databaseManager);
            }
        } else {
            // Same customer number: the customer and child rows are replaced and the saved trying
            // record is kept.
            if (checkPreviousAndCurrentUser(customerObject.getCustNumber(), object.getCustNumber())) {
                Orm_SQLManager.truncateTable(CustomerObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, object, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childObject, this, MyApplication.databaseManager);
            } else {
                // A different customer: the customer, child and trying tables are all emptied
                // before the new customer is stored, so no data of the previous user remains in
                // them.
                Orm_SQLManager.truncateTable(CustomerObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(TryObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, object, this, MyApplication.databaseManager);

                ChildObject child = Orm_SQLManager.getSavedChild(this, MyApplication.databaseManager);
                if (child == null) {
                    System.out.println("child  is here");
                    Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childObject, this, MyApplication.databaseManager);
                }
            }
        }
        // The saved trying row is read first so the server's record either inserts a new row or
        // updates the existing one by its tid. A null record or a trying date of "0" leaves the
        // table untouched.
        TryObject tryObjectist = Orm_SQLManager.getSavedTrying(this, MyApplication.databaseManager);
        if (tryObject != null && !tryObject.getTryingDate().equals("0")) {
            if (tryObjectist == null) {
                Orm_SQLManager.insertIntoTable(TryObject.class, tryObject, this, MyApplication.databaseManager);
            } else {
                System.out.println("hello");
                // Three separate updates, each keyed on the saved row's tid, copy trying date,
                // cycle length and tdat2.
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", tryObjectist.getTid(), "tryingDate", tryObject.getTryingDate(), this, MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", tryObjectist.getTid(), "cycleLength", tryObject.getCycleLength(), this, MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", tryObjectist.getTid(), "tdat2", tryObject.getTdat2(), this, MyApplication.databaseManager);
            }
        }
        UserAppStatus uAppStatus = Orm_SQLManager.getSavedUserAppStatus(this, MyApplication.databaseManager);
        // An existing status row is updated in place with the current credentials and token.
        // Logged-in stays false here; loadImage sets it to true after the image step.
        if (uAppStatus != null) {
            uAppStatus.setUsername(et_email.getText().toString().trim());
            uAppStatus.setPassword(et_password.getText().toString().trim());
            uAppStatus.setAccessToken(accessToken);
            uAppStatus.setLoggedInStatus(false);
            uAppStatus.setFilterCount(true);
            uAppStatus.setRatingDialogShow(true);
            uAppStatus.setFilter_help(true);
            Orm_SQLManager.updateUserAppStatus(UserAppStatus.class, "id", uAppStatus.getId(), "userName", uAppStatus.getUsername(), "password", uAppStatus.getPassword(), "accessToken", uAppStatus.getAccessToken(), "loggedInStatus", false, "ratingDialogShow", true, "filter_help", true, this, MyApplication.databaseManager);
        } else {
            // With no status row, the table is emptied and one fresh row is inserted, with filter
            // count false and logged-in false.
            Orm_SQLManager.truncateTable(UserAppStatus.class, this, MyApplication.databaseManager);
            uAppStatus = new UserAppStatus();
            uAppStatus.setUsername(et_email.getText().toString().trim());
            uAppStatus.setPassword(et_password.getText().toString().trim());
            uAppStatus.setAccessToken(accessToken);
            uAppStatus.setLoggedInStatus(false);
            uAppStatus.setFilterCount(false);
            uAppStatus.setRatingDialogShow(true);
            uAppStatus.setFilter_help(true);
            Orm_SQLManager.insertIntoTable(UserAppStatus.class, uAppStatus, this, MyApplication.databaseManager);
        }
        // Both branches set the logged-in status to false, so the application flag is false until
        // loadImage runs.
        myApplication.isLoggedIn = uAppStatus.isLoggedInStatus();
        // Chains to the image-list request with the customer number the server returned.
        getProfileImage(accessToken,object.getCustNumber());
    }

    //profile image download
    public void getProfileImage(String accessToken,Integer custId)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("site", AppConstant.APP_SITE);
            obj.put("method","CustService.getImageList");
            // The token travels as a top-level customer_token entry and the customer number goes
            // in params; tag 16 marks this step.
            obj.put("customer_token",accessToken);
            obj.put("app_token","YOUR_APP_TOKEN");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(custId);
            obj.put("params",jsonArray);
            new ApplicationServiceRequestHandler(this,16,"not_show",obj);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(loadingDialogFragment!=null)
                loadingDialogFragment.dismiss();
        }
    }

    public void loadImage()
    {
        ((MyApplication)getApplication()).loadImage();
        // Relies on serviceCallBackGetCustomer having written a status row; the logged-in flag is
        // set on the object and persisted.
        UserAppStatus uAppStatus = Orm_SQLManager.getSavedUserAppStatus(LoginScreenActivity.this, MyApplication.databaseManager);
        uAppStatus.setLoggedInStatus(true);
        Orm_SQLManager.updateIntoTable(UserAppStatus.class, "id", uAppStatus.getId(), "loggedInStatus", true, LoginScreenActivity.this, MyApplication.databaseManager);
        ((MyApplication)getApplication()).checkPregnant();
        ((MyApplication)getApplication()).getPregnantBornChild();
        // The reply may come after the screen has saved its state (Home pressed while logging in).
        if(loadingDialogFragment!=null)
            loadingDialogFragment.dismissAllowingStateLoss();
        // Opening the home screen is the last step of the chain, after the dialog is dismissed.
        loginSuccessfully();
    }

    /**<br>Launch next Activity on successfully login. */
    private void loginSuccessfully() {
        Bundle b = new Bundle();
        // The children list goes to the home screen under the key "child".
        b.putSerializable("child", children);
        ActivityController.startNextActivity(this, HomeActivity.class, b, true);
        // Finishing this screen means back from the home screen does not return to the login form.
        finish();
        System.gc();
    }

    /**
     * Only dismisses the loading dialog; it shows no message.
     */
    public void loginError()
    {
        if(loadingDialogFragment!=null)
            loadingDialogFragment.dismissAllowingStateLoss();
    }

    /**<br>a text watcher for editText that shows or hides its clear button */
    private TextWatcher textEmailWatcher(){
        // onTextChanged toggles the email clear button; afterTextChanged makes the login label
        // blue and clickable only when both fields hold text. For example, email "a" with an empty
        // password gives a greyed, non-clickable label.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!et_email.getText().toString().equals("")) {
                    clearEmailEdit_ll.setVisibility(View.VISIBLE);
                }else {
                    clearEmailEdit_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Untrimmed check: spaces alone enable the label, but validate then rejects them.
                if (!et_email.getText().toString().equals("") && !et_password.getText().toString().equals("")){
                    loginTo_actv.setTextColor(getResources().getColor(R.color.app_blue));
                    loginTo_actv.setClickable(true);
                }else {
                    loginTo_actv.setTextColor(getResources().getColor(R.color.transparent_60_per));
                    loginTo_actv.setClickable(false);
                }
            }
        };
    }
    /**<br>a text watcher for editText that shows or hides its clear button */
    private TextWatcher textPassWatcher(){
        // Same logic as the email watcher, but onTextChanged toggles the password clear button;
        // the login label rule is identical.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!et_password.getText().toString().equals("")) {
                    clearPassEdit_ll.setVisibility(View.VISIBLE);
                }else {
                    clearPassEdit_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_email.getText().toString().equals("") && !et_password.getText().toString().equals("")){
                    loginTo_actv.setTextColor(getResources().getColor(R.color.app_blue));
                    loginTo_actv.setClickable(true);

                }else {
                    loginTo_actv.setTextColor(getResources().getColor(R.color.transparent_60_per));
                    loginTo_actv.setClickable(false);
                }
            }
        };
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the application logs a "Login view loaded" event.
        myApplication.callServiceForEvent("Login view loaded");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
