/*
 * Lets a user ask for a password reset by email or by SMS, both from one input field. Analytics
 * are recorded first; then views are looked up, the header is set and the back listeners are
 * attached. That order matters because the later steps use the views found first. A text watcher
 * shows the clear control and brightens both send links while the field has text. Clicks go
 * through onButtonClick, which checks the field as an email or a phone number and then builds a
 * JSON request for the service handler.
 */
package com.calnovel.register_login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garreTra.ApplicationServiceRequestHandler;
import com.utility.ActivityController;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity  {

    /**
     * Log tag taken from the runtime class name.
     */
    String TAG=getClass().getSimpleName();

    private TextView backTxtview;
    private CustomTextView tv_header;
    private AppCompatEditText et_email;
    private CustomButton btn_login;
    private AppCompatImageButton btnBack;
    private AppCompatTextView sendEmail_actv,sendSms_actv;
    private LinearLayout clearEdit_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Google analytics
        Tracker tracker = ((MyApplication) this.getApplication()).getDefaultTracker();
        tracker.setScreenName("ForgetPasswordActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(
                this);

        // initView must run first, because setValues and attachListener use the views it assigns.
        initView();
        setValues();
        attachListener();
    }

    private void setValues() {

        tv_header.setText(getResources().getString(R.string.forgot_password_Title));
    }

    private void initView() {

            tv_header= (CustomTextView) findViewById(R.id.tv_header);
            et_email= (AppCompatEditText) findViewById(R.id.et_email);
            btn_login= (CustomButton) findViewById(R.id.btn_login);
            // The login button and the clear control start hidden; the watcher shows the clear
            // control once text is typed.
            btn_login.setVisibility(View.GONE);
            btnBack= (AppCompatImageButton)findViewById(R.id.btn_back);
            backTxtview=(TextView)findViewById(R.id.back_txtview);
            sendEmail_actv=(AppCompatTextView)findViewById(R.id.send_email_actv);
            sendSms_actv=(AppCompatTextView)findViewById(R.id.send_sms_actv);

            clearEdit_ll=(LinearLayout)findViewById(R.id.clear_edit_ll);
            clearEdit_ll.setVisibility(View.GONE);

        // add text watcher for edittext
        et_email.addTextChangedListener(textWatcher());
    }

    private void attachListener() {
        // Only the two back controls get listeners here. Both share onButtonClick, whose switch
        // acts on the view id.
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

    /**
     * Trims before checking, so input of only spaces is reported as empty, not as a malformed
     * address. On failure it shows a message dialog and returns false.
     */
    private boolean validate() {
        if ("".equals(et_email.getText().toString().trim())) {
            showMessage(getResources().getString(R.string.emailemptycheck));
            return false;
        } else if (!CommonUtility.isValidEmail(et_email.getText().toString().trim())) {
            showMessage(getResources().getString(R.string.emailvalidcheck));
            return false;
        }
        return true;
    }

    /**
     * Reads the same field as validate, since that field holds either an email or a phone number.
     * The trimmed text must fully match the platform phone pattern.
     */
    private boolean isValidMobile() {
        if ("".equals(et_email.getText().toString().trim())) {
            showMessage(getResources().getString(R.string.phoneemptycheck));
            return false;
        } else if(!Patterns.PHONE.matcher(et_email.getText().toString().trim()).matches()) {
            showMessage(getResources().getString(R.string.phonvalidcheck));
            return false;
        }
        return true;
    }

    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, this);
        CommonUtility.hideKeyboard(this);
    }

    public void onButtonClick(View view) {
        switch (view.getId()) {
            // Both back controls finish the activity and then pass it to
            // ActivityController.backFinish.
            case R.id.btn_back:
                finish();
                ActivityController.backFinish(this);
                break;
            case R.id.back_txtview:
                finish();
                ActivityController.backFinish(this);
                break;
            // Clearing the text fires the watcher, which hides this control again and dims the
            // send links.
            case R.id.clear_edit_ll:
                et_email.setText("");
                break;

            case R.id.send_email_actv:
                // The request goes out only when validation passes; otherwise validate has already
                // shown the reason and only a log line is added.
                if (validate()) {
                    Log.e(TAG,"email valid");

                    callServiceForForgetPasswordByEmail();

                } else {
                    Log.e(TAG,"email invalid");
                }
                break;

            case R.id.send_sms_actv:
                if (isValidMobile()) {
                    Log.e(TAG,"sms valid");

                    callServiceForForgetPasswordBySms();

                } else {
                    Log.e(TAG,"sms invalid");
                }
                break;

            // Tapping the root layout dismisses the soft keyboard.
            case R.id.ll_root:
                CommonUtility.hideKeyboard(this);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a JSON call holding the site constant, the service method name, an app token and a
     * one-element params array with the trimmed field text. It passes this, request code 3 and a
     * loading label to ApplicationServiceRequestHandler. Any exception, including one from
     * building the JSON, is only printed.
     */
    private void callServiceForForgetPasswordByEmail() {
        try {
            JSONObject o2 = new JSONObject();
            o2.put("site", AppConstant.APP_SITE);
            o2.put("method", "CustService.sendPasswordEmail");
            o2.put("app_token", "YOUR_APP_TOKEN");
            JSONArray params = new JSONArray();
            params.put(et_email.getText().toString().trim());
            o2.put("params", params);

            new ApplicationServiceRequestHandler(ForgetPasswordActivity.this, 3, "Loading...", o2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape as the email call, but it names the SMS method and uses request code 4. The phone
     * number is sent as typed, trimmed but not reformatted.
     */
    private void callServiceForForgetPasswordBySms() {
        try {
            JSONObject o2 = new JSONObject();
            o2.put("site", AppConstant.APP_SITE);
            o2.put("method", "CustService.sendPasswordSMS");
            o2.put("app_token", "YOUR_APP_TOKEN");
            JSONArray params = new JSONArray();
            params.put(et_email.getText().toString().trim());
            o2.put("params", params);

            new ApplicationServiceRequestHandler(ForgetPasswordActivity.this, 4, "Loading...", o2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Reports the view event on every resume, so coming back to this screen logs it again.
        super.onResume();

        ((MyApplication) getApplication()).callServiceForEvent("Forgot Password view loaded");
    }

    private TextWatcher textWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Checks the untrimmed text, so a field of only spaces turns the links blue and
                // shows the clear control, even though validate rejects it as empty.
                if (!et_email.getText().toString().equals("")) {
                    clearEdit_ll.setVisibility(View.VISIBLE);

                    sendEmail_actv.setTextColor(getResources().getColor(R.color.app_blue));
                    sendSms_actv.setTextColor(getResources().getColor(R.color.app_blue));
                } else {
                    // An empty field hides the clear control and dims both links to the
                    // semi-transparent colour.
                    clearEdit_ll.setVisibility(View.GONE);

                    sendEmail_actv.setTextColor(getResources().getColor(R.color.transparent_60_per));
                    sendSms_actv.setTextColor(getResources().getColor(R.color.transparent_60_per));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        return textWatcher;
    }
}
