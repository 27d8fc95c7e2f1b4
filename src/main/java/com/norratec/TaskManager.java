/*
 * Sends JSON requests through the shared WebServiceCall client and turns each reply into an
 * onSuccess or onFailure call on the IServerResponse given at construction. callToRetroFitService
 * can show a loading dialog, posts the body asynchronously and dismisses the dialog when the reply
 * or a transport failure arrives. It then classifies the reply by its object result, its error
 * object or its numeric result. callServiceTS checks connectivity and assembles a request body
 * from the IRequestCaller's parallel key and value arrays. The Activity supplies string resources,
 * the fragment manager and the dialog context.
 */
package com.norratec;

import android.app.Activity;
import android.util.Log;

import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.pelneRel.app.LodingDialogFragment;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.norratec.interfaces.IRequestCaller;
import com.norratec.interfaces.IServerResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskManager implements IServerResponse{

    private IRequestCaller iRequestCaller;
    private IServerResponse iServerResponse;
    private Activity activity;
    private LodingDialogFragment dateTimeDialogFragment;
    /**
     * Forwards to the wrapped listener; any exception it throws is printed and not rethrown.
     */
    @Override
    public void onSuccess(String response) {
        try{
            iServerResponse.onSuccess(response);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String response, String error, int errorCode) {
        try{
            iServerResponse.onFailure(response, error, errorCode);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public TaskManager(IRequestCaller iRequestCaller, IServerResponse iServerResponse, Activity activity){
        this.iRequestCaller=iRequestCaller;
        this.iServerResponse=iServerResponse;
        this.activity=activity;
    }

    /**
     * notshow must be non-null; the exact value "not_show" skips the loader and any other string
     * shows it. The call returns at once, and the result arrives later through the Retrofit
     * callback.
     */
    public void callToRetroFitService(JSONObject bodyparam, String notshow){
        if (!notshow.equals("not_show")){
            // The dialog is kept in a field so that both callbacks can dismiss it; they check it
            // for null first.
            dateTimeDialogFragment = LodingDialogFragment.newInstance(activity.getString(R.string.pleasewait));

            dateTimeDialogFragment.setTextVisible(true);
            dateTimeDialogFragment.show(activity.getFragmentManager(), "loader");
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (bodyparam.toString()));
        WebServiceCall.getInstance().retrofitService.authenticate(requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(final Call<String> call, final Response<String> response) {
                try {
                    if (dateTimeDialogFragment !=null){
                        dateTimeDialogFragment.dismiss();
                    }

                } catch (
                        Throwable er) {
                    er.printStackTrace();
                }

                String jsonString = response.body();
                Log.e("TaskManager","  jsonString:"+jsonString);

                if (response.isSuccessful()) {
                    if(iServerResponse!=null && response!=null){
                        try{
                            // A null or empty body becomes an empty string, which JSONObject
                            // rejects with a JSONException, and that ends in the generic failure
                            // with code 1.
                            JSONObject innerObject = new JSONObject(jsonString == null ? "" : jsonString);

                            JSONObject jsonResult = innerObject.optJSONObject("result");
                            JSONObject jsonError = innerObject.optJSONObject("error");
                            // optInt yields 0 when the key is missing or is not a number, so this
                            // boxed value is never null.
                            Integer result = innerObject.optInt("result");
                            Log.e("TaskManager","hari  jsonResult:"+jsonResult);
                            Log.e("TaskManager","hari  jsonError:"+jsonError);
                            Log.e("TaskManager","hari  result:"+result);
                            // An object under "result" takes priority over everything else, so
                            // {"result":{"id":5}} goes straight to onSuccess with the full text.
                            if (jsonResult!=null){
                                iServerResponse.onSuccess(jsonString);
                            }else if(jsonError!=null){
                                String errorMSG;

                                // The code is read from the top level beside "error", and it is 0
                                // when absent.
                                int errorCode = innerObject.optInt("code");
                                JSONObject description = jsonError.optJSONObject("description");
                                // Without a description object, a default English message is used;
                                // put can throw JSONException, which the catch below handles.
                                if (description == null) description = new JSONObject().put("en", "Some Server Problem has been encountered");
                                String en = description.optString("en");

                                // The site constant picks the language key and falls back to "en":
                                // on the BVF site,
                                // {"error":{"description":{"en":"A","fi":"B"}},"code":7} gives
                                // onFailure(text, "B", 7).
                                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)){
                                    errorMSG = description.optString("no",en);
                                }else if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)){
                                    errorMSG = description.optString("fi",en);
                                }else {
                                    errorMSG = en;
                                }
                                iServerResponse.onFailure(jsonString, errorMSG, errorCode);
                            }else {
                                if (result!=null){
                                    // 1, 2 and 3 are failures; any other non-negative result,
                                    // including the 0 from a missing key, counts as success.
                                    if (result==1){

                                        iServerResponse.onFailure(jsonString,activity.getResources().getString(R.string.mailnotvalidtext), result);
                                    }else if (result==2){
                                        iServerResponse.onFailure(jsonString,activity.getResources().getString(R.string.phone_not_valid), result);
                                    }else if (result==3){
                                        iServerResponse.onFailure(jsonString,activity.getResources().getString(R.string.failed), result);
                                    }else if(result>=0){
                                        iServerResponse.onSuccess(jsonString);
                                    }

                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            iServerResponse.onFailure("","Some Server Problem has been encountered", 1);
                        }
                    }else if(iServerResponse!=null){
                        iServerResponse.onFailure("","Some Server Problem has been encountered", 1);
                    }
                }else {
                    if(iServerResponse!=null){
                        iServerResponse.onFailure("","Some Server Problem has been encountered", 1);
                    }
                }
            }

            @Override

            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures dismiss the loader and reach the listener as code 1.
                try {
                    if (dateTimeDialogFragment !=null){
                        dateTimeDialogFragment.dismiss();
                    }
                    t.printStackTrace();
                } catch (
                        Throwable er) {
                    er.printStackTrace();
                }
                Log.e("RestServiceClient","sResponse onFailure call:");
                if(iServerResponse!=null){
                    iServerResponse.onFailure("","Some Server Problem has been encountered", 1);
                }
            }
        });
    }

    /**
     * Builds and logs the request JSON from the caller's arrays when connectivity is available;
     * otherwise it shows a network-unavailable OK dialog.
     */
    public void callServiceTS()
        {
            if (CommonUtility.checkConnectivity(activity))
            {

                Map<Object, Object> map = new HashMap<Object, Object>();
                // The key array's length sets the loop count, so the values array must be at least
                // as long or the loop throws ArrayIndexOutOfBoundsException; a repeated key keeps
                // its last value.
                int size = iRequestCaller.getKeys().length;
                Object keys[] = iRequestCaller.getKeys();
                Object values[] = iRequestCaller.getValues();
                for (int i = 0; i < size; i++) {
                    map.put(keys[i], values[i]);
                }
                JSONObject jsonObject = new JSONObject(map);

                // The replacements turn nested JSON text into objects: a value "{\"a\":1}"
                // serialises as "k":"{\"a\":1}", which becomes "k":{"a":1}. They also strip every
                // backslash and every "{ or }" inside ordinary strings.
                final String jsonString = jsonObject.toString().replace("\\","").replace("\"{","{").replace("}\"","}");
                Log.e("Request", jsonObject.toString());
                Log.e("Request", AppConstant.SERVICE_URL);
            } else {
                DialogUtility.showMessageWithOk(activity.getString(R.string.network_unavailable), activity);
            }
        }
}
