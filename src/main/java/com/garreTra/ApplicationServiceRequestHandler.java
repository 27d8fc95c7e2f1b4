/*
 * Sends one remote service request and routes its outcome back to the screen that asked for it.
 * Each constructor stores the request kind, the calling activity, fragment or context, and the
 * application's book database, then calls callService, so creating a handler is what sends the
 * request. The overrides onSuccess and onFailure both switch on that stored kind, parse the JSON
 * reply where needed, and call a method on whichever of the known activity or fragment types the
 * caller turns out to be. A product-list reply from a logged-in user is also written to the book
 * database by InsertDataTask on a background thread, while the list itself goes to the screen at
 * once.
 */
package com.garreTra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.ForumData;
import com.calnovel.dto.ImagesObject;
import com.calnovel.dto.PodcastCMData;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.WeekByWeekData;
import com.calnovel.epub.BookInformation;
import com.calnovel.epub.EpubBook;
import com.calnovel.epub.GobokenDatabase;
import com.calnovel.epub.HomeActivityNew;
import com.calnovel.home.ChildAddEditFragment;
import com.calnovel.home.EditProfileFragment;
import com.calnovel.home.HomeActivity;
import com.calnovel.home.HomePregAndChildProfileFragment;
import com.calnovel.home.HomeProfileFragment;
import com.calnovel.home.PregChildAddUpdateFragment;
import com.calnovel.home.SettingProfileScreenFrag;
import com.calnovel.register_login.LoginScreenActivity;
import com.calnovel.register_login.RegisterScreenNewActivity;
import com.calnovel.wrapper.BookWrapper;
import com.calnovel.wrapper.ImageWrapper;
import com.calnovel.wrapper.Wrapper;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.orm_utility.Orm_SQLManager;
import com.norratec.RequestHandler;
import com.norratec.TaskManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationServiceRequestHandler extends RequestHandler
{
    /**
     * Log tag for the failure details that onFailure writes before it routes an error.
     */
    String TAG = ApplicationServiceRequestHandler.class.getSimpleName();
    /**
     * Set only by the Context constructor, which leaves mActivity and mFragment null, so no
     * instanceof test on them in the callbacks matches for such a handler.
     */
    private Context mContext;
    private FragmentActivity mFragmentActivity;
    private Activity mActivity;
    private Object[] values;
    private Object[] keys;
    /**
     * Set only by the fragment constructor; the fragment branches in both callbacks test it, while
     * the activity branches test mActivity.
     */
    private Fragment mFragment;
    /**
     * Text handed to TaskManager together with the request body when the call is started.
     */
    private String showLoaderMessage;
    private String access_token;
    /**
     * Request kind, one of the int constants below; both callbacks switch on it to choose what to
     * parse and whom to notify.
     */
    private int index;
    /**
     * Product-list reply parsed in onSuccess and read later by InsertDataTask on a worker thread;
     * it must be assigned before that task is executed.
     */
    private BookWrapper bookWrapper;
    private int bookcode;
    /**
     * Request kinds passed in as flag. Each value selects one case in onSuccess and, for some
     * kinds, one in onFailure. ADDRESS_CHANGE, SET_FCM and SET_ADD_EVENT have no case in
     * onSuccess, so a success reply for them does nothing here.
     */
    public static final int AUTHENTICATE = 1;
    public static final int GET_CUSTOMER = 2;
    public static final int SEND_PASSWORD_EMAIL = 3;
    public static final int SEND_PASSWORD_SMS = 4;
    public static final int ADD_CHILD = 5;
    public static final int UPDATE_CHILD = 6;
    public static final int SET_TRYING = 7;
    public static final int ADDRESS_CHANGE = 8;
    public static final int RAGISTRATION = 9;
    public static final int VINN_PREMIER = 10;
    public static final int SET_ADDRESS = 11;
    public static final int GET_PRODUCTLIST = 12;
    public static final int GET_CLUB_GRATIS = 13;
    public static final int GET_PRODUCT_CONTENT = 14;
    public static final int SET_IMAGE = 15;
    public static final int GET_IMAGE_LIST = 16;
    public static final int SEND_FEEDBACK = 17;
    public static final int SET_NAME = 18;
    public static final int SET_PHONE = 19;
    public static final int DELETE_CHILD = 20;
    public static final int NEW_ADS_COUNT = 21;
    public static final int DELETE_IMAGE = 22;
    public static final int SET_FCM = 23;
    public static final int SET_ADD_EVENT = 24;
    public static final int GET_CM_DATA = 25;
    public static final int GET_AS400_DATA = 26;
    public static final int GET_PODCAST_CM_DATA = 27;
    public static final int GET_FORUM_DATA = 28;
    public static final int APP_ASK_FOR_RATING = 29;
    /**
     * Taken from the caller's application object; the cast throws ClassCastException if that
     * object is not a MyApplication.
     */
    private MyApplication gobokenApplication;
    /**
     * Book database shared through the application object; InsertDataTask writes product rows into
     * it.
     */
    private GobokenDatabase gobokenDatabase;


    /**
     * The request is sent inside the constructor, so every field the callbacks read (message,
     * activity, kind, database) is assigned before callService runs.
     */
    public ApplicationServiceRequestHandler(Activity activity, int flag, String message, JSONObject jsonObject)
    {
        super(activity);
        showLoaderMessage = message;
        mActivity = activity;
        index = flag;
        gobokenApplication=(MyApplication) activity.getApplicationContext();
        gobokenDatabase=gobokenApplication.gobokenDatabase;
        callService(jsonObject);
    }

    /**
     * Same as the activity constructor, and also stores bookCode; the application object is read
     * with getApplication here rather than getApplicationContext.
     */
    public ApplicationServiceRequestHandler(Activity activity, int flag, String message, JSONObject jsonObject, int bookCode) {
        super(activity);
        showLoaderMessage = message;
        mActivity = activity;
        index = flag;
        bookcode = bookCode;
        gobokenApplication=(MyApplication) activity.getApplication();
        gobokenDatabase=gobokenApplication.gobokenDatabase;
        callService(jsonObject);
    }

    /**
     * Use this form when a fragment should get the callbacks. mActivity is still set, because
     * TaskManager receives it and several branches fall back to activity checks.
     */
    public ApplicationServiceRequestHandler(Activity activity, Fragment fragment, int flag, String message, JSONObject jsonObject)
    {
        super(activity);
        mFragment = fragment;
        showLoaderMessage = message;
        mActivity = activity;
        index = flag;
        gobokenApplication=(MyApplication) activity.getApplication();
        gobokenDatabase=gobokenApplication.gobokenDatabase;
        callService(jsonObject);
    }

    /**
     * Context form. mActivity stays null, so TaskManager gets null as its activity argument and
     * only handling that needs no activity or fragment can take effect.
     */
    public ApplicationServiceRequestHandler(Context context, int flag, String message, JSONObject jsonObject)
    {
        super(context);
        showLoaderMessage = message;
        mContext = context;
        index = flag;
        gobokenApplication=(MyApplication)context.getApplicationContext();
        gobokenDatabase=gobokenApplication.gobokenDatabase;
        callService(jsonObject);
    }

    /**
     * Builds a TaskManager with this handler given for both of its first two arguments, plus
     * mActivity, and passes it the request body and loader text through callToRetroFitService.
     * Each constructor calls this once, so one handler sends one request.
     */
    private void callService(JSONObject jsonObject)
    {
        TaskManager taskManager = new TaskManager(ApplicationServiceRequestHandler.this,ApplicationServiceRequestHandler.this, mActivity);
        taskManager.callToRetroFitService(jsonObject,showLoaderMessage);
    }

    /**
     * keys is private and nothing in this class assigns it, so this returns null.
     */
    @Override
    public Object[] getKeys()
    {
        return keys;
    }

    /**
     * values is private and nothing in this class assigns it, so this returns null.
     */
    @Override
    public Object[] getValues() {
        return values;
    }

    /**
     * Logs the failure, then routes it by request kind. Most branches first tell the calling
     * screen to reset through loginError and then pass the error to RequestHandler.onFailure for
     * the base handling. GET_CM_DATA, GET_PODCAST_CM_DATA, NEW_ADS_COUNT and the
     * PregChildAddUpdateFragment path of DELETE_IMAGE handle it here without calling super. Where
     * a branch wraps its calls in try/catch and a screen callback throws, the exception is only
     * printed, and the super call that follows it in that branch is skipped.
     */
    @Override
    public void onFailure(String data, String failMsg , int failureCode) {

        // Writes the failure code, the failure message and the raw reply body to the error log.
        Log.e(TAG,"hari errorCode:"+failureCode);
        Log.e(TAG,"hari response:"+failMsg);
        Log.e(TAG,"hari message:"+data);
        switch (index)
        {
            case AUTHENTICATE:
                // Only the login screen reads the error body; the main screen gets loginError and
                // the plain failure message.
                try {
                    if (mActivity instanceof MainNewActivity) {
                        ((MainNewActivity) mActivity).loginError();
                        super.onFailure(data, failMsg ,failureCode);
                    } else if (mActivity instanceof MainNewActivity) {
                        ((MainNewActivity) mActivity).loginError();
                        super.onFailure(data, failMsg ,failureCode);
                    } else if (mActivity instanceof LoginScreenActivity) {
                        ((LoginScreenActivity) mActivity).loginError();
                        try {
                            // Reads data as {"error":{"code":...}}. With code 102 the localized
                            // error_102 text replaces failMsg; with any other code failMsg is
                            // kept. Data that is not a JSON object, or has no "error" object,
                            // throws here or at the optInt call, and the catch below falls back to
                            // failMsg.
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject errorJsonObject = jsonObject.optJSONObject("error");
                            if(errorJsonObject.optInt("code") == 102){
                                super.onFailure(data, mActivity.getString(R.string.error_102) ,failureCode);
                            }
                            else{
                                super.onFailure(data, failMsg ,failureCode);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            super.onFailure(data, failMsg ,failureCode);
                        }
                    } else {
                        super.onFailure(data, failMsg ,failureCode);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
                // Fragment first: a PregChildAddUpdateFragment caller alone gets loginError. Any
                // other caller is matched against the activity types, and super runs on both
                // paths.
                case GET_IMAGE_LIST:
                    Log.e("","");
                    try {
                        if (mFragment instanceof PregChildAddUpdateFragment) {
                            ((PregChildAddUpdateFragment) mFragment).loginError();
                            super.onFailure(data, failMsg , failureCode);
                        }
                        else {
                            if (mActivity instanceof MainNewActivity) {
                                ((MainNewActivity) mActivity).loginError();
                            } else if (mActivity instanceof LoginScreenActivity) {
                                ((LoginScreenActivity) mActivity).loginError();
                            }
                            super.onFailure(data, failMsg , failureCode);
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            // Activity types are checked before fragments, so a fragment caller whose host is a
            // MainNewActivity gets no loginError of its own; only the activity is told.
            case GET_CUSTOMER:
                try {
                    if (mActivity instanceof MainNewActivity) {
                        ((MainNewActivity) mActivity).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    }
                    else if (mActivity instanceof MainNewActivity) {
                        ((MainNewActivity) mActivity).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    }
                    else if (mActivity instanceof LoginScreenActivity) {
                        ((LoginScreenActivity) mActivity).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    }
                    else {
                        if (mFragment instanceof PregChildAddUpdateFragment) {
                            ((PregChildAddUpdateFragment) mFragment).loginError();
                            super.onFailure(data, failMsg , failureCode);
                        } else if (mFragment instanceof ChildAddEditFragment) {
                            ((ChildAddEditFragment) mFragment).loginError();
                            super.onFailure(data, failMsg , failureCode);
                        } else {
                            super.onFailure(data, failMsg , failureCode);
                        }
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Adding a child reports failures only to the two child-editing fragments; any other
            // caller gets just the base handling.
            case ADD_CHILD:
                try {
                    if (mFragment instanceof PregChildAddUpdateFragment) {
                        ((PregChildAddUpdateFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else if (mFragment instanceof ChildAddEditFragment) {
                        ((ChildAddEditFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else {
                        super.onFailure(data, failMsg , failureCode);
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Same routing as ADD_CHILD, since both kinds come from the same two fragments.
            case UPDATE_CHILD:
                try {
                    Log.e("","");
                    if (mFragment instanceof PregChildAddUpdateFragment) {
                        ((PregChildAddUpdateFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else if (mFragment instanceof ChildAddEditFragment) {
                        ((ChildAddEditFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else {
                        super.onFailure(data, failMsg , failureCode);
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Only PregChildAddUpdateFragment is reset for this kind; super runs for every caller.
            case SET_TRYING:
                try {

                    if (mFragment instanceof PregChildAddUpdateFragment) {
                        ((PregChildAddUpdateFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else {
                        super.onFailure(data, failMsg , failureCode);
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // No screen is told of a failed product-list call; only the base handling runs.
            case GET_PRODUCTLIST:
                    super.onFailure(data, failMsg , failureCode);
                break;
            case GET_PRODUCT_CONTENT:
                // A refused book ends its cover's spinner, as a finished download does.
                if (mActivity instanceof HomeActivityNew) {
                    ((HomeActivityNew) mActivity).serviceCallBackForRefusedBook();
                }
                // The base handling still runs after the spinner is ended, for any caller.
                super.onFailure(data, failMsg , failureCode);
                break;
            case DELETE_CHILD:
                Log.e("","");
                try {

                    if (mFragment instanceof PregChildAddUpdateFragment) {
                        ((PregChildAddUpdateFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else if (mFragment instanceof ChildAddEditFragment) {
                        ((ChildAddEditFragment) mFragment).loginError();
                        super.onFailure(data, failMsg , failureCode);
                    } else {
                        super.onFailure(data, failMsg , failureCode);
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // The fragment shows its own error state, and super is not called, so the base
            // handling does not run for this kind.
            case GET_CM_DATA:
                if (mFragment instanceof HomePregAndChildProfileFragment){
                    ((HomePregAndChildProfileFragment)mFragment).errorCM();
                }
                break;
            // Handled like GET_CM_DATA: only the fragment's podcast error method runs.
            case GET_PODCAST_CM_DATA:
                if (mFragment instanceof HomePregAndChildProfileFragment){
                    ((HomePregAndChildProfileFragment)mFragment).errorPodcastCM();
                }
                break;
            // The profile fragments get the base handling. PregChildAddUpdateFragment instead runs
            // deleteAllBellyImgImage, the same call as on success, so its follow-up step runs
            // whatever the outcome.
            case DELETE_IMAGE:
                if (mFragment instanceof HomeProfileFragment)
                    super.onFailure(data, failMsg , failureCode);
                else if(mFragment instanceof EditProfileFragment)
                    super.onFailure(data, failMsg, failureCode);
                else if(mFragment instanceof PregChildAddUpdateFragment)
                ((PregChildAddUpdateFragment)mFragment).deleteAllBellyImgImage();
                break;
            // TaskManager takes a bare result of 1, 2 or 3 for an error code, but here it is the
            // count of new offers, and data holds the reply.
            case NEW_ADS_COUNT:
                // showCount receives data, the reply body, not failMsg, and super is not called,
                // so no error handling from the base class runs on this path.
                if (mActivity instanceof HomeActivity) {
                    ((HomeActivity) mActivity).showCount(data);
                }
                break;
            // Every kind without a case above, such as SEND_PASSWORD_EMAIL or SET_IMAGE, gets only
            // the base failure handling.
            default:
                super.onFailure(data, failMsg , failureCode);
                break;
        }
    }


    /**
     * Parses serverResponse according to the request kind and hands the result to the first
     * matching screen type. Replies use a "result" member, with "message" carrying text when
     * "result" is absent. JSON errors are caught and printed in most branches, and the screen then
     * usually gets no callback.
     */
    @Override
    public void onSuccess(String serverResponse)
    {
        JSONObject jsonObject = null;
        JSONObject resultJson;
        String message = "";
        JSONArray resultJsonArray;
        switch (index)
        {
            // A "result" object carries access_token and cuno; optString and optInt yield "" and 0
            // when they are missing. Without "result", the reply's "message" is shown as a toast
            // and the main screen is reset.
            case AUTHENTICATE:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    resultJson = jsonObject.optJSONObject("result");
                    if (resultJson != null) {
                        String accessToken = resultJson.optString("access_token");
                        int cuNo = resultJson.optInt("cuno");
                        if (mActivity instanceof MainNewActivity) {
                            ((MainNewActivity) mActivity).getProfileImage(accessToken, cuNo);
                        } else if (mActivity instanceof MainNewActivity) {
                            ((MainNewActivity) mActivity).getProfileImage(accessToken, cuNo);
                        }else if (mActivity instanceof LoginScreenActivity) {
                            ((LoginScreenActivity) mActivity).serviceCallBackAuthenticate(accessToken, cuNo);
                        }
                    } else {
                        message = jsonObject.optString("message");
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        if (mActivity instanceof MainNewActivity) {
                            ((MainNewActivity) mActivity).loginError();
                        } else if (mActivity instanceof MainNewActivity) {
                            ((MainNewActivity) mActivity).loginError();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mActivity instanceof MainNewActivity) {
                        ((MainNewActivity) mActivity).loginError();
                    } else if (mActivity instanceof MainNewActivity) {
                        ((MainNewActivity) mActivity).loginError();
                    }
                }
                break;
            // The reply is read twice: once by the shared gson instance into a Wrapper for the
            // children list, and once as a JSONObject for the scalar customer and trying fields.
            case GET_CUSTOMER:
                Wrapper customerObjectsList;
                CustomerObject customerObject = new CustomerObject();
                TryObject tryObject = new TryObject();
                //JsonData To POJO Data
                customerObjectsList = MyApplication.gson.fromJson(serverResponse, Wrapper.class);
                try {
                    //JsonData To JsonObject
                    jsonObject = new JSONObject(serverResponse);
                    resultJson = jsonObject.optJSONObject("result");
                    if (resultJson != null) {
                        customerObject.setCustomerName(resultJson.optString("name"));
                        customerObject.setCustomerEmail(resultJson.optString("email"));
                        customerObject.setCustNumber(resultJson.optInt("cuno"));
                        customerObject.setCustomerCity(resultJson.optString("city"));
                        customerObject.setCustomerZip(resultJson.optString("zip"));
                        customerObject.setCustomerAddress(resultJson.optString("address"));
                        customerObject.setCustomerPassword(resultJson.optString("tpwd"));
                        customerObject.setCustomerPhoneNumber(resultJson.optString("phone"));
                        customerObject.setCustomerAccessToken(access_token);
                        tryObject.setTryingDate(resultJson.optString("tdate"));
                        tryObject.setCycleLength(resultJson.optString("tdays"));
                        tryObject.setTdat2(resultJson.optString("tdat2"));
                    } else {
                        message = jsonObject.optString("message");
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The screen callback needs the parsed result. A reply without "result" ends here
                // after its message toast, and no screen is called.
                if (customerObjectsList == null || customerObjectsList.result == null) {
                    break;
                }
                // Activity types are tried before fragment types and the first match wins, so a
                // fragment caller hosted by one of these activities is not called itself. Each
                // target gets the same three values.
                if (mActivity instanceof MainNewActivity) {
                    ((MainNewActivity) mActivity).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                } else if (mActivity instanceof MainNewActivity) {
                    ((MainNewActivity) mActivity).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }else if (mActivity instanceof LoginScreenActivity) {
                    ((LoginScreenActivity) mActivity).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }else if (mActivity instanceof RegisterScreenNewActivity) {
                    ((RegisterScreenNewActivity) mActivity).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }
                else if (mFragment instanceof EditProfileFragment) {
                    ((EditProfileFragment) mFragment).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }else if (mFragment instanceof PregChildAddUpdateFragment) {
                    ((PregChildAddUpdateFragment) mFragment).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }else if (mFragment instanceof SettingProfileScreenFrag) {
                    ((SettingProfileScreenFrag) mFragment).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }else if (mFragment instanceof ChildAddEditFragment) {
                    ((ChildAddEditFragment) mFragment).serviceCallBackGetCustomer(
                            customerObjectsList.result.children,
                            customerObject, tryObject);
                }
                break;
            // The reply body is not inspected; any success reply shows the localized confirmation
            // in an OK dialog on mActivity.
            case SEND_PASSWORD_EMAIL:
                String emailPwdMsg = mActivity.getResources().getString(R.string.passwordemailsenttext);
                DialogUtility.showMessageWithOk(emailPwdMsg,mActivity);
                break;
            // Same as the email case, using the text for a password sent by SMS.
            case SEND_PASSWORD_SMS:
                String passwordMobileMsg = mActivity.getResources().getString(R.string.passwordmobilesenttext);
                DialogUtility.showMessageWithOk(passwordMobileMsg,mActivity);
                break;
            // The raw reply is passed on unparsed; the fragment reads it itself.
            case ADD_CHILD:
                if (mFragment instanceof ChildAddEditFragment) {
                    ((ChildAddEditFragment) mFragment).addUpdateResult(serverResponse);
                }else if (mFragment instanceof PregChildAddUpdateFragment) {
                    ((PregChildAddUpdateFragment) mFragment).addAndupdateChild(serverResponse);
                }
                break;
            // Shares ADD_CHILD's targets, so a fragment handles an add and an update reply the
            // same way.
            case UPDATE_CHILD:
                Log.e("","");
                if (mFragment instanceof ChildAddEditFragment) {
                    ((ChildAddEditFragment) mFragment).addUpdateResult(serverResponse);
                }else if (mFragment instanceof PregChildAddUpdateFragment) {
                    ((PregChildAddUpdateFragment) mFragment).addAndupdateChild(serverResponse);
                }
                break;
            // The reply body is unused; the fragment just starts its own refresh.
            case SET_TRYING:
                if (mFragment instanceof PregChildAddUpdateFragment) {
                    ((PregChildAddUpdateFragment) mFragment).updateAddTryingGetCustomer();
                }
                break;
            // Reads the same reply shape as AUTHENTICATE, but only a RegisterScreenNewActivity
            // caller gets the token and customer number. A reply without "result" is ignored.
            case RAGISTRATION:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    resultJson = jsonObject.optJSONObject("result");
                    if (resultJson != null) {
                        String accessToken = resultJson.optString("access_token");
                        int cuNo = resultJson.optInt("cuno");
                        if (mActivity instanceof RegisterScreenNewActivity) {
                            ((RegisterScreenNewActivity) mActivity).serviceCallBackAuthenticate(accessToken, cuNo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_PRODUCT_CONTENT:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    resultJson = jsonObject.optJSONObject("result");
                    // A reply without a "result" object is handled as a refused book.
                    if (resultJson == null) {
                        if (mActivity instanceof HomeActivityNew) {
                            ((HomeActivityNew) mActivity).serviceCallBackForRefusedBook();
                        }
                        // This break leaves the switch from inside the try, so url and key are
                        // never read for a refused book.
                        break;
                    }
                    // Missing url or key fields reach the download callback as "".
                    String url = resultJson.optString("url");
                    String key = resultJson.optString("key");
                    if(mActivity != null) {
                        if (mActivity instanceof HomeActivityNew) {
                            ((HomeActivityNew) mActivity).serviceCallBackForDownloadBooks(url, key);
                        }
                    }
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // bookWrapper is assigned before the insert task starts because the task reads it. The
            // task runs in the background, so serviceCallBackForGetBooks below can run before the
            // rows are stored.
            case GET_PRODUCTLIST:
                bookWrapper =MyApplication.gson.fromJson(serverResponse, BookWrapper.class);
                if(gobokenApplication.loggedIn.equalsIgnoreCase("1")) {
                    new InsertDataTask().execute();
                }
                try
                {
                    jsonObject = new JSONObject(serverResponse);
                    resultJsonArray = jsonObject.optJSONArray("result");
                    // Only a non-empty "result" array reaches the screen. An empty array, or a
                    // "result" that is not an array, gives no callback.
                    if(resultJsonArray != null && resultJsonArray.length() > 0) {
                        if (mActivity instanceof HomeActivityNew) {
                            ((HomeActivityNew)mActivity).serviceCallBackForGetBooks(bookWrapper.result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // No action on success for this kind.
            case VINN_PREMIER:
                break;
            // "result" is compared as text. When it reads "null" or "false", the fragment reloads
            // the customer details; any other value, such as "true", does nothing here. Parse
            // errors are dropped by the empty catch.
            case SET_ADDRESS:
                try
                {
                    jsonObject = new JSONObject(serverResponse);
                    String result = jsonObject.optString("result");
                    if (result.equals("null")) {
                        if (mFragment instanceof EditProfileFragment) {
                            ((EditProfileFragment) mFragment).callServiceForCustomerDetails();
                        }
                    } else if (result.equals("false")) {
                        if (mFragment instanceof EditProfileFragment) {
                            ((EditProfileFragment) mFragment).callServiceForCustomerDetails();
                        }
                    }
                }
                catch (Exception e) {
                }
                break;
            // No action on success for this kind.
            case GET_CLUB_GRATIS:
                break;
            // The reply body is unused; the first matching caller reloads its image list, which
            // starts a GET_IMAGE_LIST request from that screen.
            case SET_IMAGE:
                try {
                        if (mFragment instanceof EditProfileFragment) {
                            ((EditProfileFragment) mFragment).getAllImage();
                        }else if (mFragment instanceof ChildAddEditFragment) {
                            ((ChildAddEditFragment) mFragment).getAllImage();
                        }else if (mActivity instanceof HomeActivity) {
                            ((HomeActivity) mActivity).getAllImage();
                        }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
                // When the device is online, the local ImagesObject table is replaced with the
                // server list. For example, 3 stored rows and a reply of 2 images leave exactly
                // those 2 rows. The truncate runs only when rows already exist.
                case GET_IMAGE_LIST:
                if(CommonUtility.checkConnectivity(mActivity))
                {
                    ImageWrapper imageWrapper = MyApplication.gson.fromJson(serverResponse, ImageWrapper.class);
                    ArrayList<ImagesObject> imagesObjectArrayList = imageWrapper.result;
                    ArrayList<ImagesObject> sdcardImageList =(ArrayList<ImagesObject> )Orm_SQLManager.getAllTableObjects(ImagesObject.class,mActivity,MyApplication.databaseManager);
                    if (sdcardImageList != null && sdcardImageList.size() > 0) {
                        Orm_SQLManager.truncateTable(ImagesObject.class,mActivity,MyApplication.databaseManager);
                        Orm_SQLManager.insertCollectionIntoTable(ImagesObject.class,imagesObjectArrayList,mActivity,MyApplication.databaseManager);
                    } else {
                        Orm_SQLManager.insertCollectionIntoTable(ImagesObject.class,imagesObjectArrayList,mActivity,MyApplication.databaseManager);
                    }
                }
                     // The loadImage dispatch runs whether or not the table was refreshed above;
                     // activity types are tried before fragment types, with HomeActivity last.
                     try {
                         if (mActivity instanceof MainNewActivity) {
                             ((MainNewActivity) mActivity).loadImage();
                         }else if (mActivity instanceof MainNewActivity) {
                             ((MainNewActivity) mActivity).loadImage();
                         }else if (mActivity instanceof LoginScreenActivity) {
                             ((LoginScreenActivity) mActivity).loadImage();
                         }
                         else if (mFragment instanceof EditProfileFragment) {
                         ((EditProfileFragment) mFragment).loadImage();
                     }
                     else if (mFragment instanceof PregChildAddUpdateFragment) {
                         ((PregChildAddUpdateFragment) mFragment).loadImage();
                     }else if (mFragment instanceof SettingProfileScreenFrag) {
                         ((SettingProfileScreenFrag) mFragment).loadImage();
                     }else if (mFragment instanceof ChildAddEditFragment) {
                         ((ChildAddEditFragment) mFragment).loadImage();
                     }
                         else if (mFragment instanceof HomeProfileFragment) {
                         ((HomeProfileFragment) mFragment).loadImage();
                     }
                    else if (mActivity instanceof HomeActivity) {
                         ((HomeActivity) mActivity).loadImage();
                     }

                     }catch (Exception e)
                     {
                         e.printStackTrace();
                     }
                break;
            // No action on success for this kind.
            case SEND_FEEDBACK:

                break;
            // A saved name moves EditProfileFragment on to the phone update, and a saved phone
            // moves it on to the address update (SET_PHONE below), so profile edits are saved one
            // after another and each step starts only after the previous one succeeds.
            case SET_NAME:
                try {
                    if (mFragment instanceof EditProfileFragment) {
                        ((EditProfileFragment) mFragment).updateProfilePhoneNumber();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Second step of that chain; the address reply is handled by SET_ADDRESS above.
            case SET_PHONE:
                try {
                    if (mFragment instanceof EditProfileFragment) {
                        ((EditProfileFragment) mFragment).updateProfileAddress();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // After the server confirms the delete, the calling fragment brings its local table in
            // line.
            case DELETE_CHILD:
                try {
                    if (mFragment instanceof PregChildAddUpdateFragment) {
                        ((PregChildAddUpdateFragment) mFragment).updateTableAfterDelete();
                    }else if (mFragment instanceof ChildAddEditFragment) {
                        ((ChildAddEditFragment) mFragment).updateTableAfterDelete();
                    }
                    else if (mFragment instanceof SettingProfileScreenFrag) {
                        ((SettingProfileScreenFrag) mFragment).updateTableAfterDelete();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // The whole raw reply is passed to showCount, as in the failure path for this kind.
            case NEW_ADS_COUNT:
                try {
                    if (mActivity instanceof HomeActivity) {
                        ((HomeActivity) mActivity).showCount(serverResponse);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // optBoolean yields false when "result" is missing or is not a boolean, so only a
            // reply such as {"result":true} opens the rating prompt.
            case APP_ASK_FOR_RATING:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    boolean result = jsonObject.optBoolean("result");
                    if(mActivity instanceof HomeActivity) {
                        if (result) {
                            ((HomeActivity) mActivity).appRating();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            // HomeProfileFragment reloads both its image list and its belly image.
            // PregChildAddUpdateFragment runs the same call as on failure.
            case DELETE_IMAGE:
                if (mFragment instanceof HomeProfileFragment) {
                    ((HomeProfileFragment) mFragment).getAllImage();
                    ((HomeProfileFragment) mFragment).updateBellyImage();
                }
                else if (mFragment instanceof EditProfileFragment) {
                    ((EditProfileFragment) mFragment).getAllImage();
                }

                else if (mFragment instanceof PregChildAddUpdateFragment) {
                    ((PregChildAddUpdateFragment) mFragment).deleteAllBellyImgImage();
                }

                break;
            // The raw reply goes to the fragment, which parses it itself.
            case GET_CM_DATA:
                try {
                    if (mFragment instanceof HomePregAndChildProfileFragment) {
                        ((HomePregAndChildProfileFragment) mFragment).setDayBYDayData(serverResponse);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            // A "result" object is converted by gson into WeekByWeekData. When it is missing, an
            // empty WeekByWeekData is passed instead, so a parsed reply always gives the fragment
            // a value.
            case GET_AS400_DATA:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    resultJson = jsonObject.optJSONObject("result");
                    if (mFragment instanceof HomePregAndChildProfileFragment) {
                        if(resultJson != null){
                            WeekByWeekData weekByWeekData = MyApplication.gson.fromJson(resultJson.toString(), WeekByWeekData.class);
                            ((HomePregAndChildProfileFragment) mFragment).setWeekByWeekData(weekByWeekData);
                        }else{
                            WeekByWeekData weekByWeekData = new WeekByWeekData();
                            ((HomePregAndChildProfileFragment) mFragment).setWeekByWeekData(weekByWeekData);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each array element is converted on its own from its JSON text. A missing "result"
            // makes the array null and the loop throws, and the catch then gives the fragment an
            // empty list.
            case GET_PODCAST_CM_DATA:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    resultJsonArray = jsonObject.optJSONArray("result");
                    ArrayList<PodcastCMData> podcastCMDataList = new ArrayList<>();
                    for(int i = 0; i < resultJsonArray.length(); i++) {
                        PodcastCMData podcastCMData = MyApplication.gson.fromJson(resultJsonArray.optString(i), PodcastCMData.class);
                        podcastCMDataList.add(podcastCMData);
                    }
                    if (mFragment instanceof HomePregAndChildProfileFragment) {
                        ((HomePregAndChildProfileFragment) mFragment).setPodcastCMData(podcastCMDataList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ArrayList<PodcastCMData> podcastCMDataList = new ArrayList<>();
                    ((HomePregAndChildProfileFragment) mFragment).setPodcastCMData(podcastCMDataList);
                }
                break;

            // "result" is read both as text and as an array. The text form lets the BVF branch
            // spot a JSON null and use 0 records instead of touching a null array.
            case GET_FORUM_DATA:
                try {
                    jsonObject = new JSONObject(serverResponse);
                    String str = jsonObject.optString("result");
                    resultJsonArray = jsonObject.optJSONArray("result");
                    ArrayList<ForumData> forumDataList = new ArrayList<>();
                    int noOfRecords;
                    // The BVF site shows at most 10 forum entries
                    if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                        if(!str.equals("null")){
                            // Example: 14 entries give 10 records, 6 entries give 6.
                            noOfRecords = resultJsonArray.length() > 10 ? 10 : resultJsonArray.length();
                        }else{
                            noOfRecords = 0;
                        }
                    }else{
                        // Other sites take every entry; a missing array throws here, and the catch
                        // passes an empty list.
                        noOfRecords = resultJsonArray.length();
                    }
                    for(int i = 0; i < noOfRecords; i++) {
                        ForumData forumData = MyApplication.gson.fromJson(resultJsonArray.optString(i), ForumData.class);
                        forumDataList.add(forumData);
                    }
                    if (mFragment instanceof HomePregAndChildProfileFragment) {
                        ((HomePregAndChildProfileFragment) mFragment).setForumData(forumDataList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ArrayList<ForumData> forumDataList = new ArrayList<>();
                    ((HomePregAndChildProfileFragment) mFragment).setForumData(forumDataList);
                }
                break;
        }
    }

    /**
     * Writes the product-list books to the book database on a worker thread while a modal progress
     * dialog is shown. The dialog is created with mActivity when the task object is built, shown
     * in onPreExecute and dismissed in onPostExecute.
     */
    class InsertDataTask extends AsyncTask<Void,Void,Void>
    {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        @Override
        protected void onPreExecute()
        {
            System.out.println("InsertDataTask onPreExecute");
            dialog.setMessage("Inserting data...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // All inserts for this list are grouped in one transaction, which is marked successful
            // only after the loop has finished.
            gobokenDatabase.beginTransaction();
            // A book already stored, or met earlier in this list, is not stored again.
            Set<String> storedOffers = new HashSet<>();
            // Stored offer ids are loaded only when the reply has books, as text, for the current
            // user's customer number.
            if (!bookWrapper.result.isEmpty()) {
                for (BookInformation book : gobokenDatabase.fetchBookInformations(0, "", false, gobokenDatabase.getUser().getCustomerNo())) {
                    storedOffers.add(book.offerId);
                }
            }
            for (EpubBook epubBook : bookWrapper.result) {
                System.out.println("e nullllll");
                // Every book in the reply is stamped with the current user's customer number,
                // including ones skipped below.
                epubBook.setCustomerNo(gobokenDatabase.getUser().getCustomerNo());
                // add returns false for an id already in the set. For example, with stored {"7"}
                // and a reply with offers 7, 9, 9, only the first 9 is inserted.
                if (storedOffers.add(String.valueOf(epubBook.getOfferId()))) {
                    gobokenDatabase.insertEmptyBook(epubBook);
                }
            }
            gobokenDatabase.setTransactionSuccessful();
            gobokenDatabase.endTransaction();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Dismisses the dialog only while it is still showing.
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
}
