/*
 * Shows a list of image locations as cards in a RecyclerView, loading each one with Picasso at 500
 * by 500. The status string given to the constructor picks the default drawable used as
 * placeholder and error image, and it decides whether anything is loaded at all. A progress bar is
 * shown while a load runs and hidden by either Picasso callback. Taps on an image report its
 * position to the optional OnItemClickListener.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.view.AspectRatioImageView;

import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> imageGalleryItems;
    private LayoutInflater inflater;
    /**
     * Compared with "3", "2" and "1" on every bind, so it must not be null; "3" uses
     * my_profile_image, while "1" and "2" both use child_profile_image.
     */
    private String status;
    private Activity mActivity;

    // =========== create constructor =========
    public ImageGalleryAdapter(Activity mActivity, String status, List<String> items) {
        this.mActivity = mActivity;
        this.status = status;
        // The caller's list is kept by reference, so later changes to it show here once the
        // adapter is notified.
        this.imageGalleryItems = items;
    }

    //========== create List to get Items ============
    public String getItem(int postion) {
        // Returns null when no list was given; an index outside the list throws from List.get.
        if (imageGalleryItems != null) {
            return imageGalleryItems.get(postion);
        }
        return null;
    }

    //OnItemClickListener interface
    private OnItemClickListener onItemClickListener = null;

    //====================== view holder ==========================//
    public class ImageGalleryAdapterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar8;
        CardView cardView;
        AspectRatioImageView feedImageView;

        public ImageGalleryAdapterViewHolder(View view) {
            super(view);
            progressBar8 = (ProgressBar) view.findViewById(R.id.progressBar8);
            cardView = (CardView) view.findViewById(R.id.card_view);
            feedImageView = (AspectRatioImageView) view.findViewById(R.id.feedImage1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageGalleryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderFragment, final int position) {
        final ImageGalleryAdapterViewHolder contactHolder = (ImageGalleryAdapterViewHolder) holderFragment;
        final String profileImage;

        profileImage = imageGalleryItems.get(position);

        // Hidden first so that a recycled holder, or a status that loads nothing, does not keep
        // showing the bar.
        contactHolder.progressBar8.setVisibility(View.GONE);

        if (this.status.equals("3")) {
            contactHolder.progressBar8.setVisibility(View.VISIBLE);
            // Sets the default drawable right away so a recycled view does not briefly show the
            // previous row's image while the new one loads.
            contactHolder.feedImageView.setImageResource(R.drawable.my_profile_image);
            // The bar is hidden in both onSuccess and onError, so it goes away whether the load
            // succeeds or fails.
            Picasso.with(mActivity).load(profileImage).priority(Picasso.Priority.HIGH).placeholder(R.drawable.my_profile_image).error(R.drawable.my_profile_image).resize(500, 500).into(contactHolder.feedImageView, new Callback() {
                @Override
                public void onSuccess() {
                    contactHolder.progressBar8.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    contactHolder.progressBar8.setVisibility(View.GONE);
                }
            });
        } else if (this.status.equals("2")) {
            contactHolder.progressBar8.setVisibility(View.VISIBLE);
            contactHolder.feedImageView.setImageResource(R.drawable.child_profile_image);
            Picasso.with(mActivity).load(profileImage).priority(Picasso.Priority.HIGH).placeholder(R.drawable.child_profile_image).error(R.drawable.child_profile_image).resize(500, 500).into(contactHolder.feedImageView, new Callback() {
                @Override
                public void onSuccess() {
                    contactHolder.progressBar8.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    contactHolder.progressBar8.setVisibility(View.GONE);
                }
            });
        } else if (this.status.equals("1")) {
            contactHolder.progressBar8.setVisibility(View.VISIBLE);
            contactHolder.feedImageView.setImageResource(R.drawable.child_profile_image);
            Picasso.with(mActivity).load(profileImage).priority(Picasso.Priority.HIGH).placeholder(R.drawable.child_profile_image).error(R.drawable.child_profile_image).resize(500, 500).into(contactHolder.feedImageView, new Callback() {
                @Override
                public void onSuccess() {
                    contactHolder.progressBar8.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    contactHolder.progressBar8.setVisibility(View.GONE);
                }
            });
        }

        //on Click.
        contactHolder.feedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when this card was bound.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list was given, so an adapter built with null shows no cards.
        return (null != imageGalleryItems ? imageGalleryItems.size() : 0);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCommentClick(int position);
    }

}
