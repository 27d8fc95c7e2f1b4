/*
 * Shows podcast entries read from the local ORM database in a RecyclerView and opens a details
 * screen when one is tapped. onViewCreated builds the adapter over an empty list and then fills it
 * through getData, which replaces the adapter's contents only when the table returns at least one
 * row. A tap hands the tapped item to HomeActivity, which adds a PodkastDetailsFragment on top and
 * updates its menu state. The same method sets up an inline ad that is loaded and shown only for
 * one site setting, and its resume, pause and destroy follow the fragment's lifecycle. The nested
 * AsyncTask downloads feed URLs, passes each stream to the XML reader and then reloads the list
 * through getData.
 */
package com.calnovel.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixridor.sdk.interfaces.AdListener;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.pub.views.AdInline;
import com.ixridor.sdk.utils.AdSize;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.PodkastData;
import com.calnovel.home.adapter.PodkastAdapter;
import com.calnovel.xmlread.PodkastXmlRead;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.GeneralUtil;
import com.utility.orm_utility.Orm_SQLManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class PodkastFragment extends Fragment {

    private String TAG = PodkastFragment.class.getSimpleName();

    private RecyclerView podkastRecyclerView;
    private PodkastAdapter podkastAdapter;

    /**
     * Container of the ad view; its visibility alone decides whether the ad area takes space on
     * screen.
     */
    private LinearLayoutCompat adInlineLL;
    /**
     * Lifecycle methods check this for null before forwarding calls to it.
     */
    private AdInline adInline;
    private View view;

    public static PodkastFragment newInstance() {
        PodkastFragment podkastFragment = new PodkastFragment();
        return podkastFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation reports a screen view named after this class to Google Analytics and
        // starts a Flurry session; the casts require the activity's application to be
        // MyApplication.
        Tracker tracker = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        tracker.setScreenName(PodkastFragment.class.getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_podkast, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        LinearLayout layout = view.findViewById(R.id.fl_root);
        // The empty listener makes the root layout clickable, so taps on its empty space are
        // consumed here instead of reaching views below it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        podkastRecyclerView = view.findViewById(R.id.podkast_recyclerView);

        // Tells the RecyclerView that item changes never change its own size, so it can skip a
        // full relayout when data changes.
        podkastRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        podkastRecyclerView.setLayoutManager(mLayoutManager);
        podkastRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; getData fills the adapter right after it is attached.
        ArrayList<PodkastData> podkastDataList = new ArrayList<>();

        podkastAdapter = new PodkastAdapter(getActivity(), podkastDataList);
        podkastAdapter.setListener(new PodkastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PodkastData podkast) {
                // Switches HomeActivity from its view pager to the fragment container, pushes the
                // details fragment with the tapped item as a Parcelable under "podkast_data", then
                // sets the activity's menu code and back state.
                Bundle bundle = new Bundle();

                ((HomeActivity) getActivity()).switchViewPagerORContainer(false);

                bundle.putParcelable("podkast_data", podkast);


                PodkastDetailsFragment fragment = PodkastDetailsFragment.newInstance(bundle);

                ((HomeActivity) getActivity()).addFragment(fragment, true, true, PodkastDetailsFragment.class.getName());
                ((HomeActivity) getActivity()).menuPageCallCode = 1;
                ((HomeActivity) getActivity()).homeMenuBack(true);
            }
        });
        podkastRecyclerView.setAdapter(podkastAdapter);
        // Runs the database read synchronously on the main thread while the view is being created.
        getData();



        adInlineLL = view.findViewById(R.id.ad_line_ll);

        try {

            adInline = view.findViewById(R.id.custom_ad_view);
            adInline.setListener(new AdListener() {
                @Override
                public void onAdLoadSuccess(AdInline adInline) {
                }

                @Override
                public void onAdLoadFail(AdInline adInline, String error) {
                }
            });

            // Fixed 300 by 300 slot; the tag id and animation settings are passed to the ad view
            // unchanged.
            adInline.setAdSize(new AdSize(300, 300));
            adInline.setMasterTagId(404702);
            adInline.setBannerAnimationType(AdformEnum.AnimationType.SLIDE);
            adInline.setModalPresentationStyle(AdformEnum.AnimationType.SLIDE);
            adInline.setDimOverlayEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad is loaded and its container shown only when APP_SITE equals the BVF product site;
        // otherwise the container is hidden and no load is requested.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            adInlineLL.setVisibility(View.VISIBLE);
            adInline.loadAd();
        } else {
            adInlineLL.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        ((MyApplication) Objects.requireNonNull(getActivity()).
                getApplication()).callServiceForEvent("TabBar: Podcast");
        // Forwards resume to the ad view so it continues its own work while the page is visible.
        if (adInline != null) {
            adInline.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so the ad view stops its work while the page is hidden.
        if (adInline != null) {
            adInline.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adInline != null) {
            // Releases the ad view's resources once the fragment is gone.
            adInline.destroy();
        }
    }

    /**
     * Reads every PodkastData row; with a null or empty result the adapter keeps what it already
     * shows and no event is sent, otherwise its contents are replaced and a list-loaded event is
     * reported. Any exception, including a failed cast of the returned list, is printed and leaves
     * the list unchanged.
     */
    private void getData() {
        try {
            ArrayList<PodkastData> list = (ArrayList<PodkastData>) Orm_SQLManager.getAllTableObjects(PodkastData.class,
                    this.getActivity(), MyApplication.databaseManager);
            if (list != null && list.size() > 0) {
                podkastAdapter.clear();
                podkastAdapter.addData(list);
                ((MyApplication) Objects.requireNonNull(getActivity()).
                        getApplication()).callServiceForEvent("Podcast: Episode list view loaded");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute checks connectivity on the main thread, doInBackground fetches the given URLs
     * one after another, and onPostExecute reloads the list from the database.
     */
    class PodkastLoadUrl extends AsyncTask<String, Void, String> {

        private int weekMonthTemp = 0;
        private boolean networkStatus = false;

        @Override
        protected void onPreExecute() {
            try {
                // If the check throws, networkStatus stays false and no URL is fetched.
                networkStatus = GeneralUtil.checkInternetConnection(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... urlStrings) {

            if (networkStatus) {


                // Each URL is handled on its own: with three URLs where the second fails to
                // connect or parse, the first and third are still read.
                for (int i = 0; i < urlStrings.length; i++) {
                    String urlStr = urlStrings[i];
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(urlStr);

                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = urlConnection.getInputStream();

                        try {
                            // The parser receives the source URL together with its stream.
                            PodkastXmlRead.getXmlReadObject(getActivity()).podkastXmlParse(in, urlStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Disconnects whether or not the read succeeded; the connection is still
                        // null when building the URL or opening it threw.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

            }
            // The result carries no data; onPostExecute does not use it.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after every URL was tried, so the list shows whatever the
            // parser stored in the database.
            getData();
        }


    }
}
