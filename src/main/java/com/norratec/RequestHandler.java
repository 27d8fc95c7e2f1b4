/*
 * Abstract base for request listeners that implements both IRequestCaller and IServerResponse and
 * leaves getKeys and getValues to subclasses. Failures appear as an OK dialog over the stored
 * Activity, and success does nothing unless a subclass overrides it.
 */
package com.norratec;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.utility.DialogUtility;
import com.norratec.interfaces.IRequestCaller;
import com.norratec.interfaces.IServerResponse;

public abstract class RequestHandler implements IRequestCaller, IServerResponse {
    private Activity mActivity;
    private Context mContext;
    public RequestHandler(Activity activity) {
        this.mActivity = activity;
    }
    public RequestHandler(FragmentActivity activity){
        this.mActivity = activity;
    }
    /**
     * The Fragment argument is not stored; only the activity is kept.
     */
    public RequestHandler(FragmentActivity activity,Fragment someFragment){
        this.mActivity = activity;
    }

    /**
     * A handler built from a Context has no Activity, so its failures show no dialog.
     */
    public RequestHandler(Context context){
        this.mContext = context;
    }


    /**
     * Any failure response.
     */
    @Override
    public void onFailure(String response, String message, int errorCode) {
        showMessage(message);
    }



    private void showMessage(String message) {
        if (mActivity != null) {
            DialogUtility.showMessageWithOk(message, mActivity);
        }
    }

    /**
     * Any success response.
     */
    @Override
    public void onSuccess(String response) {
    }


}
