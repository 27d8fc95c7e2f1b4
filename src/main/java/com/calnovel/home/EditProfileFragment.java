/*
 * Lets a signed-in customer change the name, phone and address, and shows their email and the
 * stored profile picture. The saved customer and app status are read from the local database once,
 * when the fragment is created. The form is filled from them, and the app-status token goes with
 * every request. A save starts the setter chain with the name and ends in loadImage, which
 * notifies the listener and closes the screen. The intermediate steps are public so the request
 * handler can call them in turn. The customer field is replaced by the reloaded customer before
 * the image list is requested.
 */
package com.calnovel.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.ImagesObject;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.flurry.android.FlurryAgent;
import com.garreTra.ApplicationServiceRequestHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the signed-in customer's name, phone and address. Saving sends CustService.setName; the
 * request handler chains the replies: setName leads to updateProfilePhoneNumber (setPhone), that
 * to updateProfileAddress (setAddress), that to callServiceForCustomerDetails (getCustomer), whose
 * reply is stored before the image list is reloaded and the screen closes. Each request shows the
 * request handler's own loader.
 */
public class EditProfileFragment extends Fragment {
    /**
     * Sent under app_token by the setters and the image list, and under access_token by
     * getCustomer.
     */
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    String TAG = "EditProfileFragment";

    private AppCompatEditText name_acet, phone_acet, address_acet, zip_acet, city_acet;
    private AppCompatTextView email_actv, user_save_actxt;
    private AppCompatImageView iv_profile;
    /**
     * Starts as the saved customer. It is replaced by the reloaded one when the customer numbers
     * match or none was saved.
     */
    private CustomerObject customerObject;
    private UserAppStatus userAppStatus;
    /**
     * Notified only at the end of the save chain, in loadImage.
     */
    private HomeSettingListener mListener = null;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("EditProfileFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());
        // Read once per fragment creation. Later changes to the tables do not refresh the form
        // until the reply chain stores a new customer.
        customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        userAppStatus = Orm_SQLManager.getSavedUserAppStatus(getActivity(), MyApplication.databaseManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        // consumes clicks so they don't reach views underneath, and closes the keyboard
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        iv_profile = view.findViewById(R.id.profile_image_civ);
        name_acet = view.findViewById(R.id.user_name_acet);
        email_actv = view.findViewById(R.id.user_email_actxt);
        phone_acet = view.findViewById(R.id.user_phone_acet);
        address_acet = view.findViewById(R.id.user_address_acet);
        zip_acet = view.findViewById(R.id.user_zip_acet);
        city_acet = view.findViewById(R.id.user_city_acet);
        user_save_actxt = view.findViewById(R.id.user_save_actxt);
        setValues();
        user_save_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Only the name is required. An empty phone or address is still sent to the
                // server.
                if (name_acet.getText().toString().trim().equals("")) {
                    showMessage(getString(R.string.name_alert));
                } else if (CommonUtility.checkConnectivity(getActivity())) {
                    updateProfileName();
                } else {
                    showMessage(getString(R.string.netnotavailable));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Edit Profile view loaded");
    }

    /**
     * Fills the form from the stored customer and shows the last "ProfileImg_" image, as the
     * settings screen does.
     */
    private void setValues() {
        // With no saved customer the form stays empty and no picture is looked up.
        if (customerObject == null)
            return;
        name_acet.setText(customerObject.getCustomerName());
        email_actv.setText(customerObject.getCustomerEmail());
        phone_acet.setText(customerObject.getCustomerPhoneNumber());
        address_acet.setText(customerObject.getCustomerAddress());
        zip_acet.setText(customerObject.getCustomerZip());
        city_acet.setText(customerObject.getCustomerCity());
        // Reads the image rows stored for this customer number, in the order the query returns
        // them.
        ArrayList<ImagesObject> imagesObjectArrayList = (ArrayList<ImagesObject>) Orm_SQLManager.getTableObjectsByOrder(MyApplication.databaseManager, getActivity(), "cuno", String.valueOf(customerObject.getCustNumber()), ImagesObject.class);
        String imagePath = "";
        if (imagesObjectArrayList != null) {
            // The last row whose name contains "ProfileImg_" wins. For example, with two such
            // rows, the second row's URL is shown.
            for (ImagesObject imagesObject : imagesObjectArrayList) {
                if (imagesObject.getName().contains("ProfileImg_"))
                    imagePath = imagesObject.getUrl();
            }
        }
        // Leaves the default image in place when no profile image was found.
        if (!imagePath.equals(""))
            Picasso.with(getActivity()).load(imagePath).resize(300, 300).into(iv_profile);
    }

    /** Sends one CustService setter; params are [0, values...]. */
    private void callServiceSetter(String method, int flag, String... values) {
        // The parameters start with 0, followed by the values in order. For example, setAddress
        // sends [0, address, zip, city]. The flag tells the handler which setter replied, so it
        // can call the next step.
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            jsonRequest.put("method", method);
            jsonRequest.put("customer_token", userAppStatus.getAccessToken());
            jsonRequest.put("app_token", APP_TOKEN);
            JSONArray parameters = new JSONArray();
            parameters.put(0);
            for (String value : values)
                parameters.put(value);
            jsonRequest.put("params", parameters);
            new ApplicationServiceRequestHandler(getActivity(), this, flag, getString(R.string.pleasewait), jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProfileName() {
        // Starts the chain. The phone and address fields are read only later, when their steps
        // run, so edits made in between are included.
        callServiceSetter("CustService.setName", ApplicationServiceRequestHandler.SET_NAME,
                name_acet.getText().toString().trim());
    }

    public void updateProfilePhoneNumber() {
        callServiceSetter("CustService.setPhone", ApplicationServiceRequestHandler.SET_PHONE,
                phone_acet.getText().toString().trim());
    }

    public void updateProfileAddress() {
        callServiceSetter("CustService.setAddress", ApplicationServiceRequestHandler.SET_ADDRESS,
                address_acet.getText().toString().trim(), zip_acet.getText().toString().trim(),
                city_acet.getText().toString().trim());
    }

    /**
     * Reloads the customer with the app-status access token; the reply comes back through
     * serviceCallBackGetCustomer (request code 2).
     */
    public void callServiceForCustomerDetails() {
        // The only parameter is the app-status access token. The GET_CUSTOMER flag routes the
        // reply to serviceCallBackGetCustomer.
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            jsonRequest.put("method", "EbookService.getCustomer");
            jsonRequest.put("ip", "0.0.0.0");
            jsonRequest.put("access_token", APP_TOKEN);
            JSONArray parameters = new JSONArray();
            parameters.put(userAppStatus.getAccessToken());
            jsonRequest.put("params", parameters);
            new ApplicationServiceRequestHandler(getActivity(), this, ApplicationServiceRequestHandler.GET_CUSTOMER, getString(R.string.pleasewait), jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the reloaded customer in place of the saved one (same customer number only), then
     * reloads the image list.
     */
    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childList, CustomerObject customerObject, TryObject tryObject) {
        // The stored customer keeps the app-status access token.
        customerObject.setCustomerAccessToken(userAppStatus.getAccessToken());
        CustomerObject savedCustomerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        // The reply replaces the saved customer only if none was saved or the customer numbers
        // match. The child and trying tables are left unchanged here.
        if (savedCustomerObject == null || savedCustomerObject.getCustNumber() == customerObject.getCustNumber()) {
            Orm_SQLManager.truncateTable(CustomerObject.class, getActivity(), MyApplication.databaseManager);
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, getActivity(), MyApplication.databaseManager);
            this.customerObject = customerObject;
        }
        getAllImage();
    }

    /**
     * Requests the customer's image list (request code 16); the reply comes back through
     * loadImage.
     */
    public void getAllImage() {
        // Uses the customer number of the possibly just-replaced customerObject. The
        // GET_IMAGE_LIST flag routes the reply to loadImage.
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            jsonRequest.put("method", "CustService.getImageList");
            jsonRequest.put("customer_token", userAppStatus.getAccessToken());
            jsonRequest.put("app_token", APP_TOKEN);
            JSONArray parameters = new JSONArray();
            parameters.put(customerObject.getCustNumber());
            jsonRequest.put("params", parameters);
            new ApplicationServiceRequestHandler(getActivity(), this, ApplicationServiceRequestHandler.GET_IMAGE_LIST, getString(R.string.pleasewait), jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after images reload. The settings refresh and back navigation run 50 ms later.
     */
    public void loadImage() {
        ((MyApplication) getActivity().getApplication()).loadImage();
        // Waits 50 ms after the application has reloaded its images, then notifies the listener
        // and closes the screen. The host must be HomeActivity or the cast throws.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onUpdate();
                ((HomeActivity) getActivity()).handleBackCancel();
            }
        }, 50);
    }

    /**
     * Shows the message with an OK button and also hides the keyboard.
     */
    private void showMessage(String message) {
        DialogUtility.showMessageWithOk(message, getActivity());
        CommonUtility.hideKeyboard(getActivity());
    }

    /**
     * Uses the name field's window token, so the views must exist before it is called.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name_acet.getWindowToken(), 0);
    }

    /**
     * The listener set here is told about the update at the end of the save chain.
     */
    public void setListener(HomeSettingListener listener) {
        this.mListener = listener;
    }
}
