package com.calnovel.home;

import com.calnovel.MyApplication;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.UserAppStatus;
import com.garreTra.ApplicationServiceRequestHandler;
import com.utility.orm_utility.Orm_SQLManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's pregnancy or child profile. It is GuestHomeProfileFragment (which shows the
 * screen and holds updateBellyImage and loadImage) plus the server image list: after an image is
 * deleted the request handler calls getAllImage, whose reply comes back through loadImage.
 */
public class HomeProfileFragment extends GuestHomeProfileFragment {
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    /**
     * Requests the customer's image list (request code 16).
     */
    public void getAllImage() {
        CustomerObject customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(getActivity(), MyApplication.databaseManager);
        if (customerObject == null || userAppStatus == null)
            return;
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("site", AppConstant.APP_SITE);
            jsonRequest.put("method", "CustService.getImageList");
            jsonRequest.put("customer_token", userAppStatus.getAccessToken());
            jsonRequest.put("app_token", APP_TOKEN);
            JSONArray parameters = new JSONArray();
            parameters.put(customerObject.getCustNumber());
            jsonRequest.put("params", parameters);
            new ApplicationServiceRequestHandler(getActivity(), this, ApplicationServiceRequestHandler.GET_IMAGE_LIST, "not_show", jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
