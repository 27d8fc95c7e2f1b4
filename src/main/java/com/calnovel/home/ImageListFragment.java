/*
 * Shows a gallery of stored image URLs in one or two staggered grids, chosen by the "status" and
 * "childId" entries of the map given to newInstance. onCreate reads that map back from the
 * arguments. onViewCreated hides every section, loads all image rows from the local database,
 * filters their names by a prefix chosen from the status, and reveals only the sections it fills.
 * Tapping an image passes its URL and the status to fullImageView, which opens
 * FullImageViewActivity. Status "3" lists profile images, "2" one child's belly images, and "1"
 * that child's belly and child images in two grids; any other status leaves the screen empty.
 */
package com.calnovel.home;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.ImagesObject;
import com.calnovel.home.adapter.ImageGalleryAdapter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.ActivityController;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListFragment extends Fragment {
    /**
     * Simple class name, sent to the analytics tracker as the screen name.
     */
    private static final String TAG =  ImageListFragment.class.getSimpleName();
    /**
     * The unsuffixed grid, manager and adapter serve the belly or profile section, while the "1"
     * versions serve only the child section of status "1".
     */
    private StaggeredGridLayoutManager layoutManager,layoutManager1;
    private RecyclerView imagesRecyclerView,imagesRecyclerView1;
    private ImageGalleryAdapter listAdapter,listAdapter1;
    /**
     * URLs for the single grid of status "3" or "2"; status "1" builds its own local lists
     * instead.
     */
    private List<String> feedItems;
    /**
     * Arguments from newInstance, read for "status" and "childId" in onViewCreated and again
     * inside each click listener.
     */
    private HashMap<String, String> hashMap;
    private CustomerObject customerObject;

    /**
     * Stores the map under "gallery" as a Serializable, which onCreate casts back; onViewCreated
     * reads "status" from it and, for statuses "1" and "2", also "childId".
     */
    public static ImageListFragment newInstance(HashMap<String, String> hashMap) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putSerializable("gallery", hashMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation reports one screen view under TAG to the application's default tracker.
        Tracker tracker = ((MyApplication)getActivity().getApplication()).getDefaultTracker();
        tracker.setScreenName(TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast is unchecked and relies on the value being the HashMap that newInstance
            // wrote.
            hashMap = (HashMap<String, String>) bundle.getSerializable("gallery");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title_txt = (TextView) view.findViewById(R.id.title);
        TextView sub_title_txt = (TextView) view.findViewById(R.id.title_1);

        CardView belly_cardview = (CardView) view.findViewById(R.id.belly_cardview);
        CardView born_cardview = (CardView) view.findViewById(R.id.born_cardview);
        imagesRecyclerView = (RecyclerView) view.findViewById(R.id.rv_images);
        imagesRecyclerView1 = (RecyclerView) view.findViewById(R.id.rv_images_1);

        // Both grids get the same column count, but each needs its own manager because a layout
        // manager can be attached to only one RecyclerView at a time.
        layoutManager = new StaggeredGridLayoutManager(calculateNoOfColumns(getActivity()),
                StaggeredGridLayoutManager.VERTICAL);

        layoutManager1 = new StaggeredGridLayoutManager(calculateNoOfColumns(getActivity()),
                StaggeredGridLayoutManager.VERTICAL);


        imagesRecyclerView.setLayoutManager(layoutManager);
        imagesRecyclerView1.setLayoutManager(layoutManager1);

        // setHasFixedSize lets each grid skip re-measuring itself when its items change, and with
        // nested scrolling off the grid does not take part in nested scrolling with a scrolling
        // parent.
        imagesRecyclerView.setHasFixedSize(true);
        imagesRecyclerView.setNestedScrollingEnabled(false);

        imagesRecyclerView1.setHasFixedSize(true);
        imagesRecyclerView1.setNestedScrollingEnabled(false);

        // Everything starts hidden, so each branch below only reveals its own sections and an
        // unrecognized status leaves them all hidden.
        belly_cardview.setVisibility(View.GONE);
        title_txt.setVisibility(View.GONE);
        born_cardview.setVisibility(View.GONE);
        sub_title_txt.setVisibility(View.GONE);

        imagesRecyclerView.setVisibility(View.GONE);
        imagesRecyclerView1.setVisibility(View.GONE);


        // A fresh list on every view creation, so rebuilding the view does not append the same
        // URLs twice.
        feedItems = new ArrayList<>();

        customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
        // These are all stored image rows, in table order. Each branch keeps only the rows whose
        // name is its prefix or starts with the prefix and "_", and the grids show them in that same order.
        ArrayList<ImagesObject> items = (ArrayList<ImagesObject>) Orm_SQLManager.getAllTableObjects(ImagesObject.class, getActivity(), MyApplication.databaseManager);

        // Status "3" keeps any name containing "ProfileImg_" anywhere in it, not just at the
        // start, and does not use childId.
        if (hashMap.get("status").equals("3")){
            belly_cardview.setVisibility(View.VISIBLE);
            title_txt.setVisibility(View.VISIBLE);

            title_txt.setText(getActivity().getString(R.string.profile_txt));

            if (items != null && items.size() > 0){
                for (int i = 0; i < items.size(); i++) {
                    ImagesObject item = items.get(i);
                    if (item.getName().contains("ProfileImg_")){
                        feedItems.add(item.getUrl());
                    }
                }
            }

            born_cardview.setVisibility(View.GONE);
            sub_title_txt.setVisibility(View.GONE);

            imagesRecyclerView.setVisibility(View.VISIBLE);
            imagesRecyclerView1.setVisibility(View.GONE);

            // The adapter also receives the status string along with the URL list.
            listAdapter = new ImageGalleryAdapter(getActivity(), hashMap.get("status"), feedItems);
            imagesRecyclerView.setAdapter(listAdapter);

            listAdapter.setListener(new ImageGalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // getItem returns an Object, and the cast relies on the adapter holding the
                    // URL strings it was built with.
                    String url = (String) listAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("status", hashMap.get("status"));
                    fullImageView(bundle);
                }

                @Override
                public void onCommentClick(int position) {}
            });
        }
        else if (hashMap.get("status").equals("2")){
            // Status "2" shows one grid of belly images for childId, and that grid is made visible
            // even when no row matches.
            belly_cardview.setVisibility(View.VISIBLE);
            title_txt.setVisibility(View.VISIBLE);

            // With childId "7" the test below keeps "BellyImg_7" and "BellyImg_7_3" but drops
            // "BellyImg_71", because the appended "_" makes "BellyImg_71_" fail to start with
            // "BellyImg_7_".
            String prefix = "BellyImg_" + hashMap.get("childId");
            title_txt.setText(getActivity().getString(R.string.magebilder_txt));

            if (items != null && items.size() > 0){
                for (int i = 0; i < items.size(); i++) {
                    ImagesObject item = items.get(i);
                    if ((item.getName() + "_").startsWith(prefix + "_")){
                        feedItems.add(item.getUrl());
                    }
                }
            }

            born_cardview.setVisibility(View.GONE);
            sub_title_txt.setVisibility(View.GONE);

            imagesRecyclerView.setVisibility(View.VISIBLE);
            imagesRecyclerView1.setVisibility(View.GONE);

            listAdapter = new ImageGalleryAdapter(getActivity(), hashMap.get("status"), feedItems);
            imagesRecyclerView.setAdapter(listAdapter);

            listAdapter.setListener(new ImageGalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    String url = (String) listAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("status", hashMap.get("status"));
                    fullImageView(bundle);
                }

                @Override
                public void onCommentClick(int position) {}
            });
        }
        else if (hashMap.get("status").equals("1")){
            // Status "1" puts belly images in the upper grid and child images in the lower one,
            // and each section is revealed only if its list is non-empty, so with no matches
            // nothing shows.
            belly_cardview.setVisibility(View.GONE);
            title_txt.setVisibility(View.GONE);

            born_cardview.setVisibility(View.GONE);
            sub_title_txt.setVisibility(View.GONE);

            imagesRecyclerView.setVisibility(View.GONE);
            imagesRecyclerView1.setVisibility(View.GONE);

            // prefix_2 (belly) fills feedItems_1 for the upper grid, and prefix_1 (child) fills
            // feedItems_2 for the lower grid.
            String prefix_1 = "ChildImg_" + hashMap.get("childId");
            String prefix_2 = "BellyImg_" + hashMap.get("childId");

            // When the table has no image rows, both sections stay hidden.
            if (items != null && items.size() > 0){
                ArrayList<String> feedItems_1 = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ImagesObject item = items.get(i);
                    if ((item.getName() + "_").startsWith(prefix_2 + "_")){
                        feedItems_1.add(item.getUrl());
                    }
                }
                ArrayList<String> feedItems_2 = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ImagesObject item = items.get(i);
                    if ((item.getName() + "_").startsWith(prefix_1 + "_")){
                        feedItems_2.add(item.getUrl());
                    }
                }

                if (feedItems_1.size() > 0){
                    belly_cardview.setVisibility(View.VISIBLE);
                    title_txt.setVisibility(View.VISIBLE);

                    imagesRecyclerView.setVisibility(View.VISIBLE);
                    title_txt.setText(getActivity().getString(R.string.magebilder_txt));

                    // listAdapter holds the belly images here, while the child grid uses
                    // listAdapter1, so each listener reads its own adapter.
                    listAdapter = new ImageGalleryAdapter(getActivity(), hashMap.get("status"), feedItems_1);
                    imagesRecyclerView.setAdapter(listAdapter);

                    listAdapter.setListener(new ImageGalleryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String url = (String) listAdapter.getItem(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("status", hashMap.get("status") );
                            fullImageView(bundle);
                        }

                        @Override
                        public void onCommentClick(int position) {}
                    });
                }
                // Checked independently of the belly list, so either section can appear on its
                // own.
                if (feedItems_2.size() > 0){
                    born_cardview.setVisibility(View.VISIBLE);
                    sub_title_txt.setVisibility(View.VISIBLE);

                    // The lower section's heading is the sub title, filled only when child images
                    // exist.
                    sub_title_txt.setText(getActivity().getString(R.string.baby_txt));
                    imagesRecyclerView1.setVisibility(View.VISIBLE);

                    listAdapter1 = new ImageGalleryAdapter(getActivity(), hashMap.get("status"), feedItems_2);
                    imagesRecyclerView1.setAdapter(listAdapter1);

                    listAdapter1.setListener(new ImageGalleryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String url = (String) listAdapter1.getItem(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("status", hashMap.get("status"));
                            fullImageView(bundle);
                        }

                        @Override
                        public void onCommentClick(int position) {}
                    });
                }
            }

        }
    }

    /**
     * Converts the screen width from pixels to dp and allows one column per 180 dp, dropping any
     * remainder.
     */
    public static int calculateNoOfColumns(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 is 360 dp, giving 2 columns, and 1440 px at density
        // 2.0 is 720 dp, giving 4.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int scalingFactor = 180; // You can vary the value held by the scalingFactor
        // variable. The smaller it is the more no. of columns you can display.
        int columnCount = (int) (dpWidth / scalingFactor);
        return columnCount;
    }

    /** Opens the tapped image full size: profile images (status "3") as "profile", belly and child images as "stomach". */
    private void fullImageView(Bundle bundle) {
        bundle.putString("callType", "3".equals(bundle.getString("status")) ? "profile" : "stomach");
        ActivityController.startNextActivity(getActivity(), FullImageViewActivity.class, bundle, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart opens an analytics session that the matching onStop closes, so the session
        // spans the time the fragment is started.
        FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }

}
