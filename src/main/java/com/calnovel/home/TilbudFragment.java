/*
 * Shows a list of advertiser offers fetched from the web service for the saved customer. onCreate
 * starts a Flurry session and loads the saved user from the local database. onViewCreated reports
 * a screen view to Google Analytics, looks up the views and starts the AdsLoadUrl task. That task
 * checks connectivity and shows a loading dialog or an alert, builds a request URL from the
 * customer's number and token, and fetches the JSON off the main thread. It then turns each
 * element of the result array into a Tilbud and hands the list to a TilbudAdsAdapter.
 */
package com.calnovel.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.Tilbud;
import com.calnovel.home.adapter.TilbudAdsAdapter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelneRel.app.LodingDialogFragment;
import com.utility.CommonUtility;
import com.utility.GeneralUtil;
import com.utility.WebservicecallUtil;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment will show tilbud page
 * 
 */
public class TilbudFragment extends Fragment {

    private FrameLayout containerRL;

    /**
     * List that gets a TilbudAdsAdapter once AdsLoadUrl has parsed a non-empty response; until
     * then it has no adapter.
     */
    private ListView offorListView;

    /**
     * Saved user read in onCreate. Its customer number and access token go into the request URL
     * and its number into every Tilbud, so it must be loaded before AdsLoadUrl runs.
     */
    private CustomerObject customerObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onStartSession(getActivity());
        readFromBundle();
    }

    /**
     * Reads the saved user from the ORM database, not from the fragment arguments.
     */
    private void readFromBundle() {
        customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tilbud, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // GOOGLE ANALYTICS :
        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("TilbudFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        FrameLayout fragmentRoot = (FrameLayout) view.findViewById(R.id.ll_root);
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here instead of reaching views behind the fragment.
        fragmentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        containerRL = (FrameLayout) view.findViewById(R.id.container);
        offorListView = (ListView) view.findViewById(R.id.offor_list_view);

        // Every call to onViewCreated starts a new task, so recreating the view fetches the offers
        // again; the string argument is not read by doInBackground.
        AdsLoadUrl loadAdsUrl = new AdsLoadUrl();
        loadAdsUrl.execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the advertiser elements and fills the list with them.
     */
    class AdsLoadUrl extends AsyncTask<String, Void, String> {
        /**
         * Loading dialog. It stays null when the device is offline, which is how onPostExecute
         * knows whether there is anything to dismiss.
         */
        private LodingDialogFragment dateTimeDialogFragment;

        private boolean networkStatus;

        @Override
        protected void onPreExecute() {
            networkStatus = CommonUtility.checkConnectivity(getActivity());
            if (networkStatus) {
                dateTimeDialogFragment = LodingDialogFragment.newInstance(getActivity()
                        .getString(R.string.pleasewait));
                dateTimeDialogFragment.setTextVisible(true);
                dateTimeDialogFragment.show(getActivity().getFragmentManager(),
                        "loader");
            } else {
                GeneralUtil.showAlert(
                        getActivity(),
                        "",
                        getResources().getString(R.string.netnotavailable));
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonResult = "";

            // Connectivity is checked again on the worker thread. If it is lost, or the request
            // throws, the empty jsonResult is returned and onPostExecute shows nothing.
            networkStatus = CommonUtility
                    .checkConnectivity(getActivity());
            if (networkStatus) {
                try {
                    String url = String.format(AppConstant.SERVICE_URL + "api?x-method=ElementService.selectAdvertiserElements&x-site=%1s&agid=%2s2&x-access_token=YOUR_ACCESS_TOKEN&imgformat=s", AppConstant.APP_SITE, AppConstant.APP_SITE) + "&cuno=" + customerObject.getCustNumber() + "&x-customer_token=" + customerObject.getCustomerAccessToken();
                    jsonResult = WebservicecallUtil.getJSonStringFromURLServer(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(final String response) {
            try {
                // Dismissal sits in its own try so that a failure there does not stop the list
                // from being filled.
                if (dateTimeDialogFragment != null)
                    dateTimeDialogFragment.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null && !response.equals("")) {

                    try {
                        ArrayList<Tilbud> tilbud = new ArrayList<Tilbud>();
                        ArrayList<ArrayList<Object>> childList = new ArrayList<ArrayList<Object>>();
                        JSONObject object = new JSONObject(response);
                        // Each object in the result array becomes one Tilbud, and optString reads
                        // missing keys as empty strings. If result is absent or the JSON is
                        // malformed, the exception is caught below and the list is left as it was.
                        JSONArray pageArray = object.optJSONArray("result");
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject subObject = pageArray.optJSONObject(i);
                            Tilbud tilbuds = new Tilbud(subObject.optString("heading"),
                                    subObject.optString("eltid"),
                                    subObject.optString("text"),
                                    subObject.optString("image"),
                                    subObject.optString("text2"),
                                    subObject.optString("url"),
                                    subObject.optString("pageseq"),
                                    subObject.optString("pageuid"),
                                    subObject.optString("status"),
                                    subObject.optString("html"), customerObject.getCustNumber());
                            ArrayList<Object> childArray = new ArrayList<Object>();
                            childArray.add(tilbuds);
                            childList.add(childArray);
                            tilbud.add(tilbuds);
                        }
                        // The adapter is built only after the whole array is parsed, so a response
                        // that fails partway sets no adapter at all.
                        TilbudAdsAdapter tilbudAdapter = new TilbudAdsAdapter(getActivity(), tilbud);
                        offorListView.setAdapter(tilbudAdapter);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
