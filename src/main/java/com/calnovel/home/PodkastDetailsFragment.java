/*
 * Shows one podcast's episode list from a PodkastData parcel that onCreate takes from the
 * "podkast_data" argument and that onViewCreated and the click listener later read. onViewCreated
 * adds a footer and an image header to the ListView, loads the podcast image into the header,
 * parses the item JSON with Gson, and orders the episodes by the number in each title before ':'
 * using the recursive sort and merge pair. Tapping an episode hands it, with the podcast image
 * URL, to a new PodkastPlayFragment added through HomeActivity, so the hosting activity must be a
 * HomeActivity.
 */
package com.calnovel.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.PodkastData;
import com.calnovel.dto.PodkastItem;
import com.calnovel.home.adapter.PodkastDetailAdapter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PodkastDetailsFragment extends Fragment {

    private PodkastData podkastData;
    private String TAG = PodkastDetailsFragment.class.getSimpleName();
    private ListView lv_podkast;
    private PodkastDetailAdapter podkastDetailAdapter;
    private CardView editPodkastCardview;
    private AppCompatImageView podkastPmage_aciv;
    private ProgressBar podkastProgressBar1;

    /**
     * The bundle is used as the arguments unchanged, and onCreate expects a PodkastData parcelable
     * under "podkast_data".
     */
    public static PodkastDetailsFragment newInstance(Bundle data) {
        PodkastDetailsFragment podkastDetailsFragment = new PodkastDetailsFragment();
        podkastDetailsFragment.setArguments(data);
        return podkastDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation reports one screen view under TAG to the application's default tracker.
        Tracker tracker = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        tracker.setScreenName(TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(getActivity());


        Bundle bundle = getArguments();
        if (bundle != null) {
            podkastData = bundle.getParcelable("podkast_data");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_podkast_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout rootView = view.findViewById(R.id.preg_edit_update_root_ll);
        // Registering a listener makes the root clickable, so taps on it are consumed here instead
        // of passing to views beneath it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        lv_podkast = (ListView) view.findViewById(R.id.lv_podkast);

        // Header and footer are added before setAdapter below; ListView wraps the adapter so these
        // rows come before and after the episodes.
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater1.inflate(R.layout.footer_view, null, false);
        lv_podkast.addFooterView(footerView);

        View header = inflater1.inflate(R.layout.podkast_details_header, null, false);
        lv_podkast.addHeaderView(header);


        podkastPmage_aciv = (AppCompatImageView) header.findViewById(R.id.podkast_image_civ);
        podkastProgressBar1 = (ProgressBar) header.findViewById(R.id.podkast_progressBar1);
        // The spinner starts hidden, and both Picasso callbacks hide it again.
        podkastProgressBar1.setVisibility(View.GONE);
        String image = podkastData.getImage();
        // A null or blank image string becomes null, which Picasso accepts without making a
        // request, while a real URL is fetched at high priority and scaled to 300 by 300 pixels.
        Picasso.with(getActivity()).
                load(image == null || image.trim().isEmpty() ? null : image).
                priority(Picasso.Priority.HIGH).
                resize(300, 300).into(podkastPmage_aciv, new Callback() {
            @Override
            public void onSuccess() {
                podkastProgressBar1.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                podkastProgressBar1.setVisibility(View.GONE);

            }
        });

        editPodkastCardview = (CardView) header.findViewById(R.id.edit_podkast_cardview_2);
        //fill data

        String items = podkastData.getItems();
        // Gson returns null for a null or empty JSON string, and in that case no adapter is set.
        ArrayList<PodkastItem> podkastItemList = MyApplication.gson.fromJson(items, new TypeToken<List<PodkastItem>>() {
        }.getType());
        if (podkastItemList != null) {
            // The list is copied into an array, sorted in place, and copied back in order; an
            // empty list gives sort(arr, 0, -1), which does nothing.
            PodkastItem[] noOfItems = new PodkastItem[podkastItemList.size()];
            for (int i = 0; i < podkastItemList.size(); i++) {
                noOfItems[i] = podkastItemList.get(i);
            }
            sort(noOfItems, 0, noOfItems.length - 1);
            podkastItemList.clear();
            for (int i = 0; i < noOfItems.length; i++) {
                podkastItemList.add(noOfItems[i]);
            }

            podkastDetailAdapter = new PodkastDetailAdapter(getActivity(), podkastItemList);
            podkastDetailAdapter.setListener(new PodkastDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, PodkastItem podkastItem) {

                    // The bundle carries the tapped item and the podcast image URL for
                    // PodkastPlayFragment, which is added with its class name as its tag.
                    Bundle bundle = new Bundle();
                    ((HomeActivity) getActivity()).switchViewPagerORContainer(false);
                    bundle.putParcelable("podkast_item", podkastItem);
                    bundle.putString("image_url", podkastData.getImage());
                    PodkastPlayFragment podkastPlayFragment = PodkastPlayFragment.newInstance(bundle);

                    ((HomeActivity) getActivity()).addFragment(podkastPlayFragment, true, true,
                            com.calnovel.home.PodkastPlayFragment.class.getName());
                    ((HomeActivity) getActivity()).menuPageCallCode = 1;
                    ((HomeActivity) getActivity()).homeMenuBack(true);
                }
            });
            lv_podkast.setAdapter(podkastDetailAdapter);
        }
        ((MyApplication) getActivity().getApplication()).callServiceForEvent("Podcast: Episode detail view loaded");
    }

    /**
     * Top-down merge sort on arr[l..r] with both ends inclusive: split at the midpoint, sort each
     * half, then merge them.
     */
    void sort(PodkastItem[] arr, int l, int r) {
        if (l < r) {
            // Find the middle point
            int m = (l + r) / 2;

            // Sort first and second halves
            sort(arr, l, m);
            sort(arr, m + 1, r);

            // Merge the sorted halves
            merge(arr, l, m, r);
        }
    }

    // Merges two subarrays of arr[], ordered by the number in the title before ':'.
    // First subarray is arr[l..m]
    // Second subarray is arr[m+1..r]
    void merge(PodkastItem arr[], int l, int m, int r) {
        // Find sizes of two subarrays to be merged
        int n1 = m - l + 1;
        // For l=0, m=2 and r=4 the halves hold 3 and 2 elements.
        int n2 = r - m;

        /* Create temp arrays */
        PodkastItem[] L = new PodkastItem[n1];
        PodkastItem[] R = new PodkastItem[n2];

        /*Copy data to temp arrays*/
        for (int i = 0; i < n1; ++i)
            L[i] = arr[l + i];
        for (int j = 0; j < n2; ++j)
            R[j] = arr[m + 1 + j];


        /* Merge the temp arrays */

        // Initial indexes of first and second subarrays
        int i = 0, j = 0;

        // Initial index of merged subarray array
        int k = l;
        while (i < n1 && j < n2) {

            // Key example: "Episode 12: Intro" splits to "Episode 12", loses its space and keeps
            // the digits "12"; a title without ':' uses all of its digits, so "Part 3 of 10" gives
            // "310".
            String intgerValue = getIntgerValue(L[i].getTitle().split(":")[0].replace(" ", ""));
            // A title with no digits counts as 0, and BigInteger takes digit runs of any length
            // without overflowing.
            BigInteger l_val = new BigInteger(intgerValue.equals("") ? "0" : intgerValue);

            intgerValue = getIntgerValue(R[j].getTitle().split(":")[0].replace(" ", ""));
            BigInteger r_val = new BigInteger(intgerValue.equals("") ? "0" : intgerValue);

            // Ties take from the left half, so episodes with equal numbers keep their order from
            // the JSON.
            if (l_val.compareTo(r_val) <= 0) {
                arr[k] = L[i];
                i++;
            } else {
                arr[k] = R[j];
                j++;
            }
            k++;
        }

        /* Copy remaining elements of L[] if any */
        while (i < n1) {
            arr[k] = L[i];
            i++;
            k++;
        }

        /* Copy remaining elements of R[] if any */
        while (j < n2) {
            arr[k] = R[j];
            j++;
            k++;
        }
    }

    private String getIntgerValue(String text) {
        String result = "";

        // Collects every digit character in order and drops the rest, so "S2E05" gives "205"; text
        // with no digits gives the empty string, which merge treats as 0.
        for (int i = 0; i < text.length(); i++) {
            Character character = text.charAt(i);

            if (Character.isDigit(character)) {
                result += character;
            }
        }
        System.out.println("result is: " + result);
        return result;
    }
}
