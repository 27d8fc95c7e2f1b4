/*
 * Fragment that builds a new 320x50 pager ad view each time its view is created, loads the ad and
 * places it in a RelativeLayout. Close clicks from the ad are reported to an optional listener,
 * and the fragment's resume, pause and destroy calls are passed on to the ad view.
 */
package com.ixridor.sdk.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ixridor.sdk.pub.views.AdInlinePager;
import com.ixridor.sdk.utils.AdSize;

public class BannerSlideFragment extends Fragment {

    private Listener listener;
    private AdInlinePager adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        // An ad view left from an earlier onCreateView is destroyed before it is replaced, so the
        // fragment keeps only one live ad view.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdInlinePager(getActivity());
        adView.setAdSize(new AdSize(320, 50));
        adView.setMasterTagId(4935199);
        adView.setDebugMode(true);
        adView.setCloseListener(new AdInlinePager.CloseListener() {
            @Override
            public void onCloseClick(AdInlinePager adInlinePager) {
                // With no listener set, the close click is dropped.
                if (listener != null) {
                    listener.onCloseClick(BannerSlideFragment.this);
                }
            }
        });
        adView.loadAd();
        layout.addView(adView);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCloseClick(BannerSlideFragment pagerFragment);
    }

}
