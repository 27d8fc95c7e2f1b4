/*
 * Builds a horizontal pager of belly or child photo cards, with one card per entry in the image
 * list plus one extra trailing page that shows only the frame layout. Pages are 45% of the pager's
 * width, so about two show at once, and each card is labelled with its zero-based position. In
 * guest mode the image comes Base64-encoded from a local database row matched on child number, the
 * "guest" token and the week. Otherwise "preg" and "child" modes turn the entry into a URL through
 * the application's getImageURL and load it with Picasso. Taps and long presses go to an
 * OnViewClickListener, which is checked at event time, so it may be set after the adapter is
 * attached.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.PregChildStoreDto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.orm_utility.Orm_SQLManager;

import java.util.ArrayList;

/**
 * Its mode depends on two strings: callFrom selects guest mode, and otherwise callFor selects
 * between "preg" and "child".
 */
public class BellyImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageArrayList = new ArrayList<>();
    private String callFrom = "", callFor;
    private String childNumber = "";
    private String childImage;
    private Activity mActivity;
    private OnViewClickListener onViewClickListener;
    private CustomerObject customerObject;

    public BellyImagePagerAdapter(Activity mActivity, ArrayList<String> imageArrayList, CustomerObject customerObject, String callFrom, String childNumber, String callFor, String childImage) {
        this.mActivity = mActivity;
        this.imageArrayList = imageArrayList;
        this.callFrom = callFrom;
        this.callFor = callFor;
        this.childNumber = childNumber;
        this.customerObject = customerObject;
        this.childImage = childImage;
    }

    @Override
    public int getCount() {
        // The extra page is always last: with 3 images the count is 4, positions 0 to 2 are image
        // cards, and position 3 is the trailing frame page.
        return imageArrayList.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.belly_image_item, container, false);
        FrameLayout framelayout = (FrameLayout) convertView.findViewById(R.id.belly_fl);
        CardView cardView = (CardView) convertView.findViewById(R.id.cardview);
        AppCompatTextView appCompatTextView = (AppCompatTextView) convertView.findViewById(R.id.termin_week);
        final AppCompatTextView hint_actv = (AppCompatTextView) convertView.findViewById(R.id.hint_actv);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.belly_imageView3);
        final ProgressBar progressBar = convertView.findViewById(R.id.progressBar1);
        // The trailing page returns before any list lookup, so position == size never reaches
        // imageArrayList.get.
        if (position == imageArrayList.size()) {
            framelayout.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);

        } else {
            framelayout.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            // The label is the raw position, so the first card reads "0".
            appCompatTextView.setText(String.valueOf(position));
            // callFrom is tested first, so guest mode wins whatever callFor holds.
            if (callFrom.equals("isGuestUser")) {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                hint_actv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                String mChildImages = imageArrayList.get(position);
                // The week used for the database lookup is the same zero-based position shown on
                // the label.
                String weekNo = String.valueOf(position);

                // childNumber must hold a decimal integer here, because Integer.parseInt throws
                // NumberFormatException otherwise.
                ArrayList<PregChildStoreDto> pregChildStoreDtoArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, mActivity,
                        "cid", Integer.parseInt(childNumber),
                        "customerAccessToken", "guest",
                        "weekno", weekNo,
                        PregChildStoreDto.class);

                PregChildStoreDto pregChildStoreDto = new PregChildStoreDto();
                // Only the first matching row is used when several rows match.
                if (pregChildStoreDtoArrayList != null && pregChildStoreDtoArrayList.size() > 0) {
                    pregChildStoreDto = pregChildStoreDtoArrayList.get(0);
                }
                if (pregChildStoreDto != null) {
                    String childImage = pregChildStoreDto.getChildImage();
                    // A null or empty stored image leaves the hint text showing in place of a
                    // picture.
                    if (childImage != null && !childImage.equals("")) {
                        progressBar.setVisibility(View.GONE);
                        hint_actv.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        // BitmapFactory.decodeByteArray returns null when the decoded bytes are
                        // not an image, and the view is then left blank.
                        byte[] decodedString = Base64.decode(childImage, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imageView.setImageBitmap(decodedByte);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        hint_actv.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    hint_actv.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                // Guest cards get a long-press delete hook but no full-view click. Returning false
                // leaves the long press unconsumed.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onDelete(position, convertView);
                        }
                        return false;
                    }
                });
            } else if (callFor.equals("preg")) {
                // This is final so that the click listener below can capture the resolved URL.
                final String childImages = ((MyApplication) mActivity.getApplicationContext()).getImageURL(imageArrayList.get(position));
                if (childImages != null && !childImages.equals("")) {
                    progressBar.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    // The spinner shows until Picasso calls back. Success and error both hide the
                    // spinner and the hint, so a failed load leaves an empty image view with no
                    // hint.
                    Picasso.with(mActivity).load(childImages).priority(Picasso.Priority.HIGH).resize(200, 200).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            hint_actv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                            hint_actv.setVisibility(View.GONE);
                        }
                    });
                } else {
                    try {
                        progressBar.setVisibility(View.GONE);
                        hint_actv.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onViewClickListener != null) {
                            // The full-view callback receives the resolved URL, not the raw list
                            // entry.
                            onViewClickListener.onImageFullView(position, childImages);
                        }
                    }
                });

                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onDelete(position, convertView);
                        }
                        return false;
                    }
                });
            } else if (callFor.equals("child")) {
                String mChildImages = imageArrayList.get(position);
                // Without a customerObject, a "child" card shows only its label: nothing is loaded
                // and no image listeners are attached.
                if (customerObject != null) {
                    final String childImages = ((MyApplication) mActivity.getApplicationContext()).getImageURL(imageArrayList.get(position));
                    progressBar.setVisibility(View.GONE);
                    if (childImages != null && !childImages.equals("")) {
                        // The spinner hidden just above is shown again only when there is a URL to
                        // load.
                        progressBar.setVisibility(View.VISIBLE);
                        // Child images are resized to 400x400 at default priority, against 200x200
                        // at high priority in "preg" mode.
                        Picasso.with(mActivity).load(childImages).resize(400, 400).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                                hint_actv.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                                hint_actv.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        progressBar.setVisibility(View.GONE);
                        hint_actv.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewClickListener != null) {
                                onViewClickListener.onImageFullView(position, childImages);
                            }
                        }
                    });
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (onViewClickListener != null) {
                                onViewClickListener.onDelete(position, convertView);
                            }
                            return false;
                        }
                    });
                }
            }
        }
        // The card click listener is attached on every page, but on the trailing page the card is
        // GONE, so it cannot be tapped there.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onPosition(position, convertView, callFor);
                }
            }
        });
        // PagerAdapter requires the adapter to add the page to the container itself before
        // returning the key.
        container.addView(convertView);
        return convertView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.45f;
    }

    /**
     * Passing null silences every callback, since each listener checks for null before calling.
     */
    public void setClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * onPosition reports card taps together with the mode, onDelete reports long presses with the
     * page's root view, and onImageFullView reports image taps with the resolved URL.
     */
    public interface OnViewClickListener {
        void onPosition(int position, View v, String callFor);

        void onDelete(int position, View convertView);

        void onImageFullView(int position, String childImages);
    }
}
