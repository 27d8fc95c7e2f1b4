/*
 * Shows an offers page in a WebView that carries the saved user's access token, plus a link to
 * skip or cancel. onCreate reads callFrom from the arguments, logs a screen view to the analytics
 * tracker, starts a Flurry session, and loads the user and token from the local database through
 * readFromBundle. onViewCreated builds the page URL from that token, so readFromBundle must run
 * first. CustomWebViewClient shows and hides the progress bar through the shared prograssVisible
 * flag as pages start, finish or fail.
 */
package com.calnovel.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.UserAppStatus;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.ActivityController;
import com.utility.FontParse;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomTextView;

import java.util.ArrayList;

public class AddAdsFragment extends Fragment {
    private WebView offerWebView;
    private ProgressBar progressBar;
    /**
     * Shared by the WebView callbacks; it is true while a page load is showing the progress bar.
     */
    boolean prograssVisible = false;
    private int cid = 0;
    private String access_token = "";
    private String callFrom = "";
    private boolean backIsVisible = true;
    /**
     * Starts true and nothing in this class changes it, so shouldOverrideUrlLoading keeps every
     * link inside the WebView.
     */
    private boolean openWebView = true;
    private CustomerObject customerObject;
    private Bundle bundle;
    private CustomTextView hoppOverTxt;
    private FontParse fontParse;

    public static AddAdsFragment newInstance(Bundle bundle) {
        AddAdsFragment addAdsFragment = new AddAdsFragment();
        addAdsFragment.setArguments(bundle);
        return addAdsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontParse = new FontParse(getActivity());
        bundle = getArguments();
        if(bundle!=null)
            callFrom = bundle.getString("callFrom", "");

        Tracker tracker = ((MyApplication) getActivity().getApplication())
                .getDefaultTracker();
        tracker.setScreenName("AddAdsFragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());

        readFromBundle();
    }

    private void readFromBundle() {
        try {
            // If either lookup throws, the catch leaves cid at 0 and access_token empty, so the
            // offer URL is built with an empty token.
            customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
            UserAppStatus userAppStatus = Orm_SQLManager.getSavedUserAppStatus(getActivity(), MyApplication.databaseManager);
            cid = customerObject.getCustNumber();
            access_token = userAppStatus.getAccessToken();

            getString(R.string.app_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_ads, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout mainLL = (LinearLayout) view.findViewById(R.id.ll_root);
        // The empty click listener makes the root consume taps, so they do not reach views behind
        // the fragment.
        mainLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        hoppOverTxt = (CustomTextView) view.findViewById(R.id.hopp_over_txt);

        // For "loginUser" the link reads as cancel and can be hidden by the "boolean" argument.
        // Any other caller, including one with a null bundle, gets the skip text.
        if (callFrom.equals("loginUser")) {
            hoppOverTxt.setText(getActivity().getString(R.string.cancel_label));

            if (bundle != null)
                backIsVisible = bundle.getBoolean("boolean", true);

            if (!backIsVisible)
                hoppOverTxt.setVisibility(View.GONE);

        } else {
            hoppOverTxt.setText(getActivity().getString(R.string.hopp_over_txt));
        }


        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        offerWebView = (WebView) view.findViewById(R.id.vinnp_offer_webview);
        offerWebView.getSettings().setJavaScriptEnabled(true);
        offerWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        offerWebView.setWebViewClient(new CustomWebViewClient(getActivity()));

        // The token is appended after String.format, so it is never read as a format pattern. For
        // example, token abc gives SERVICE_URL + "bvreg/?site=" + APP_SITE + "&token=abc".
        final String url = String.format(AppConstant.SERVICE_URL + "bvreg/?site=%s&token=", AppConstant.APP_SITE) + access_token;

        offerWebView.loadUrl(url);

        hoppOverTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "loginUser" caller removes this fragment through HomeActivity. Any other
                // caller starts HomeActivity with an empty "child" list passed in the extras.
                if (callFrom.equals("loginUser")) {
                    ((HomeActivity) getActivity()).removeFragment();
                } else {
                    ArrayList<String> arrayListFragment = new ArrayList<>();
                    Bundle extras = new Bundle();
                    extras.putSerializable("child", arrayListFragment);
                    ActivityController.startNextActivity(getActivity(), HomeActivity.class, extras, true);
                }
            }
        });


    }

    class CustomWebViewClient extends WebViewClient {
        Context mContext;

        public CustomWebViewClient(Context context) {
            mContext = context;
        }

        /**
         * A new page start hides any progress bar left showing from an earlier load, then shows it
         * again and marks it visible.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                if (prograssVisible) {
                    prograssVisible = false;
                    progressBar.setVisibility(View.GONE);
                }
            }
            prograssVisible = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The true returned below tells the WebView that this method handled the URL, either
            // by loading it here or by handing it to a browser activity.
            if(openWebView) {
                view.loadUrl(url);
            } else {
                try {
                    // If no activity can open the URL, startActivity throws and the catch only
                    // logs the exception.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        /**
         * Reports an "Offers loaded" event for every finished page, and hides the progress bar
         * only if a page start had shown it.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            ((MyApplication) mContext.getApplicationContext()).callServiceForEvent("Offers loaded");
            if (prograssVisible) {
                prograssVisible = false;
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // An error hides the bar and clears the flag whatever state onPageStarted left.
            prograssVisible = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the tab event on every resume, not only on first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("TabBar: Offers");
    }
}
