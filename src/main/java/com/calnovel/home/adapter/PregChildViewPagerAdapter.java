/*
 * Builds one pager page per string in the list, each string being a pregnancy week in "preg" mode
 * or a child's month in "child" mode. The constructor scales a base card size to the screen width,
 * and instantiateItem uses that size for the page's card and image, and also for the shared
 * NonSwipeableViewPager and the external childInfo_ll layout. In "preg" mode the image comes from
 * bundled assets. In "child" mode it comes from a URL loaded by Picasso for "isUser", or from a
 * Base64 string in the local database for "isGuestUser". Taps are forwarded to the
 * OnItemClickListener given through setListener, which is read at click time, so it may be set
 * after pages exist.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.xmlread.XmlRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.NonSwipeableViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PregChildViewPagerAdapter extends PagerAdapter {

    String TAG = PregChildViewPagerAdapter.class.getSimpleName();
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<String> pregChildimageArrayList = new ArrayList<>();
    /**
     * These starting values are always overwritten in the constructor by sizes scaled to the
     * screen width.
     */
    int newW = 290, newH = 278;
    private String childno;
    private String callFor;
    private String callFrom;

    private NonSwipeableViewPager nonSwipeableViewPager;
    private XmlRead xmlRead;
    private LinearLayout childInfo_ll;

    /**
     * The second argument of onImageFullView is not always a URL: preg pages pass the week string,
     * and registered-user child pages pass the loaded image URL.
     */
    public interface OnItemClickListener {
        void onPosition(int position, View clickedView, String child_no, String weekno, String callFor);

        void onAddDeletePosition(int position, View clickedView, String child_no, String weekno, String callFor);

        void onImageFullView(int position, String imageURL);
    }

    private OnItemClickListener onItemClickListener;

    public PregChildViewPagerAdapter(Activity activity, ArrayList<String> pregChildimageArrayList, String isFor, String childno, String callFrom, NonSwipeableViewPager non_nonSwipeableViewPager, LinearLayout childInfo_ll_add) {
        this.mActivity = activity;
        this.pregChildimageArrayList = pregChildimageArrayList;
        this.childno = childno;
        this.callFor = isFor;
        this.callFrom = callFrom;
        mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        xmlRead = XmlRead.getXmlReadObject(mActivity);
        this.nonSwipeableViewPager = non_nonSwipeableViewPager;
        this.childInfo_ll = childInfo_ll_add;
        Point size = new Point();
        WindowManager w = activity.getWindowManager();

        Display d = w.getDefaultDisplay();

        d.getSize(size);

        int width1 = size.x;
        int height = size.y;

        // 590x578 is a card size for a 720 px wide screen, scaled by the real width, with both
        // sizes based on width; e.g. width 1080 gives newW = 590*1080/720 = 885 and newH =
        // 578*1080/720 = 867. Multiplying before dividing keeps the integer result from being
        // truncated early.
        newW = 590*width1/720;
        newH = 578*width1/720;

    }

    @Override
    public int getCount() {
        return pregChildimageArrayList.size();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the object to be a LinearLayout, so the root of
        // preg_child_viewpager_row must be a LinearLayout; instantiateItem returns that inflated
        // root.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A fresh holder is made for every page and never recycled; the Picasso callback below
        // captures it to toggle the spinner and hint.
        ViewHolder holder = new ViewHolder();
        final String weekMonthNo = pregChildimageArrayList.get(position);
        android.view.View convertView = mInflater.inflate(R.layout.preg_child_viewpager_row, container, false);
        holder.iv_unbornChildImage = (ImageView) convertView.findViewById(R.id.baby_imageView3);
        holder.hint_actv = (AppCompatTextView) convertView.findViewById(R.id.hint_actv);
        holder.terminWeekMonthActv = (AppCompatTextView) convertView.findViewById(R.id.termin_week);
        holder.progressBar7 = (ProgressBar) convertView.findViewById(R.id.progressBar7);

        holder.cardview = (CardView) convertView.findViewById(R.id.cardview);

        // With COMPLEX_UNIT_PX the value comes back unchanged, so newWidth and scaleHeigng are
        // just newW and newH as floats.
        float newWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_PX, newW, mActivity.getResources() .getDisplayMetrics());
        float scaleHeigng = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_PX, newH, mActivity.getResources().getDisplayMetrics());


        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) newWidth, (int) scaleHeigng);
        params.setMargins((int) 0, (int) 0, (int) 0, (int) 0);

        holder.cardview.setLayoutParams(params);
        // The shared pager is resized by every page built, so its final size follows whichever
        // page was instantiated last.
        nonSwipeableViewPager.setLayoutParams(params);

        android.widget.FrameLayout.LayoutParams params1 = new android.widget.FrameLayout.LayoutParams((int) newWidth,
                (int) scaleHeigng);

        holder.iv_unbornChildImage.setLayoutParams(params1);

        if (callFor.equals("preg")) {
            // Pages after the first two get a smaller card: on a 1080 px screen 885x867 becomes
            // 830x797, with a -5 px left margin.
            if (position > 1) {

                newWidth -= 55;
                scaleHeigng -= 70;

                android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams((int) newWidth,
                        (int) scaleHeigng);
                params2.setMargins((int) -5, (int) 0, (int) 0, (int) 0);

                holder.cardview.setLayoutParams(params2);
                nonSwipeableViewPager.setLayoutParams(params2);
                android.widget.FrameLayout.LayoutParams params3 = new android.widget.FrameLayout.LayoutParams((int) newWidth,
                        (int) scaleHeigng);

                holder.iv_unbornChildImage.setLayoutParams(params3);
                holder.iv_unbornChildImage.setLayoutParams(params3);
                // Width 0 with weight 1 makes childInfo_ll take the remaining width of its
                // LinearLayout parent, at the shrunken card height.
                android.widget.LinearLayout.LayoutParams params4 = new android.widget.LinearLayout.LayoutParams(0,
                        (int) scaleHeigng, 1f);
                params4.setMargins((int) 0, (int) 0, (int) -3, (int) 0);
                childInfo_ll.setLayoutParams(params4);

            }

            holder.hint_actv.setVisibility(View.GONE);
            holder.progressBar7.setVisibility(View.GONE);

            // parseInt sits outside the try, so a non-numeric entry in preg mode throws out of
            // instantiateItem.
            int getWeek = Integer.parseInt(weekMonthNo);
            String photo = "";
            try {
                // Except on the BVF site, the photo name is looked up by the week itself. BVF
                // looks up one week earlier, or two for week 43; e.g. week 20 reads week "19" and
                // week 43 reads week "41".
                if (!AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                    photo = xmlRead.getWeekWisePhoto(weekMonthNo);
                } else {

                    if (getWeek == 43) {
                        int week = getWeek - 2;
                        photo = xmlRead.getWeekWisePhoto(String.valueOf(week));

                    } else {
                        int week = getWeek - 1;
                        photo = xmlRead.getWeekWisePhoto(String.valueOf(week));

                    }

                }

                System.out.println("photo: "+photo);
                // A null or empty photo name leaves the image view without a bitmap.
                if (photo != null) {
                    if (!photo.equalsIgnoreCase("")) {
                        try {
                            // get input stream
                            InputStream ims = null;
                            // A failed asset open is swallowed and leaves ims null;
                            // BitmapFactory.decodeStream then returns null, so the image is
                            // cleared rather than an error being raised.
                            try {
                                ims = mActivity.getResources().getAssets().open("images/week_by_week/" + photo);
                            } catch (IOException ex) {

                            }

                            // load image as Bitmap
                            Bitmap bitmap = BitmapFactory.decodeStream(ims);
                            holder.iv_unbornChildImage.setImageBitmap(bitmap);
                            if (ims != null) {
                                ims.close();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                // past week 42, fall back to the week-43 image
                if (getWeek > 42) {
                    // This branch runs only when something in the lookup above throws; for weeks
                    // up to 42 the page is then left without an image.
                    try {
                        // get input stream
                        InputStream ims = null;
                        try {
                            ims = mActivity.getResources().getAssets().open("images/week_by_week/week-43.jpg");
                        } catch (IOException e) {

                        }

                        // load image as Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(ims);
                        holder.iv_unbornChildImage.setImageBitmap(bitmap);
                        if (ims != null) {
                            ims.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // week no.
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                // The BVF site shows the number before the suffix text, and other sites show the
                // label first, e.g. "<uke> 12".
                holder.terminWeekMonthActv.setText(getWeek + mActivity.getResources().getString(R.string.uke_text));
            } else {
                holder.terminWeekMonthActv.setText(mActivity.getResources().getString(R.string.uke) + " " + getWeek);
            }
            holder.terminWeekMonthActv.setTextSize(16);
            // The raw week string goes out as the second argument, so the receiver must map it to
            // an image itself.
            holder.iv_unbornChildImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if(onItemClickListener != null)
                    {
                        onItemClickListener.onImageFullView(position, weekMonthNo);
                    }
                }
            });
        } else if (callFor.equals("child")) {

            // On the BVN site the weight and length values are read only to see whether their
            // lookups throw. The card shrinks by 70x50 px (885x867 becomes 815x817) when at least
            // one of the two lookups succeeds, and keeps full size only when both throw.
            if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                int count_weight=0;int count_length=0;
                try{
                    String weight1 = xmlRead.getMonthwiseWeight_1(weekMonthNo.toString());
                    String weight2 = xmlRead.getMonthwiseWeight_2(weekMonthNo.toString());
                }catch (Exception e)
                {
                    count_weight=1;

                }


                try{
                    String length1 = xmlRead.getMonthwiseLength_1(weekMonthNo.toString());
                    String length2 = xmlRead.getMonthwiseLength_2(weekMonthNo.toString());

                }catch (Exception e) {

                    count_length=1;
                }
                if(count_weight==0 || count_length==0) {

                    newWidth -= 70;
                    scaleHeigng -= 50;

                    android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams((int) newWidth,
                            (int) scaleHeigng);
                    // The -6 px left margin and the narrower card match the preg layout
                    // adjustment, with different offsets.
                    params3.setMargins((int) -6, (int) 0, (int) 0, (int) 0);
                    holder.cardview.setLayoutParams(params3);
                    nonSwipeableViewPager.setLayoutParams(params3);

                    // params5 resizes the image to match the shrunken card.
                    android.widget.FrameLayout.LayoutParams params5 = new android.widget.FrameLayout.LayoutParams((int) newWidth,
                            (int) scaleHeigng);
                    holder.iv_unbornChildImage.setLayoutParams(params5);
                    android.widget.LinearLayout.LayoutParams params4 = new android.widget.LinearLayout.LayoutParams(0,
                            (int) scaleHeigng, 1f);
                    params4.setMargins((int) 0, (int) 0, (int) -3, (int) 0);
                    childInfo_ll.setLayoutParams(params4);

                }
            }

            // Only "isUser" and "isGuestUser" fill a child page; any other callFrom leaves it with
            // the inflated defaults and no listeners.
            if (callFrom.equals("isUser")) {

                holder.hint_actv.setVisibility(View.GONE);
                holder.progressBar7.setVisibility(View.GONE);

                holder.hint_actv.setText(mActivity.getResources().getString(R.string.child_image_hint_txt));

                // The image key joins child and month, e.g. child "3" and month "5" give
                // "ChildImg_3_5"; the guest branch queries the same key form.
                String url = ((MyApplication) mActivity.getApplicationContext()).getImageURL("ChildImg_" + childno + "_" + weekMonthNo);

                if (url != null && !url.equals("")) {
                    // While Picasso loads, the spinner and hint are both visible. On error only
                    // the hint stays, inviting an upload, and on success both are hidden.
                    holder.progressBar7.setVisibility(View.VISIBLE);
                    holder.hint_actv.setVisibility(View.VISIBLE);
                    // Resizing to 600x600 caps the decoded bitmap's size independently of the card
                    // size computed above.
                    Picasso.with(mActivity).load(url)
                            .resize(600, 600).into(holder.iv_unbornChildImage,
                            new Callback() {

                                @Override
                                public void onError() {

                                    holder.progressBar7.setVisibility(View.GONE);
                                    holder.hint_actv.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess() {
                                    holder.progressBar7.setVisibility(View.GONE);
                                    holder.hint_actv.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // With no stored URL the image is hidden, so the only tap targets left are the
                    // hint and the card, both routed to onPosition.
                    holder.iv_unbornChildImage.setVisibility(View.GONE);
                    holder.progressBar7.setVisibility(View.GONE);
                    holder.hint_actv.setVisibility(View.VISIBLE);
                }

                holder.terminWeekMonthActv.setText(mActivity.getResources().getString(R.string.month_txt) + " " + weekMonthNo);
                holder.terminWeekMonthActv.setTextSize(14);
                holder.hint_actv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPosition(position, convertView, childno, weekMonthNo, callFor);
                        }
                    }
                });

                holder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPosition(position, convertView, childno, weekMonthNo, callFor);
                        }
                    }
                });


                holder.iv_unbornChildImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if(onItemClickListener != null)
                        {
                            // The image is visible only when a non-empty URL was found, so this
                            // tap always passes a real URL.
                            onItemClickListener.onImageFullView(position, url);
                        }
                    }
                });

                holder.iv_unbornChildImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onAddDeletePosition(position, convertView, childno, weekMonthNo, callFor);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

            } else if (callFrom.equals("isGuestUser")) {


                // The page starts as "no image, show hint" and switches only if a stored Base64
                // image is found.
                holder.iv_unbornChildImage.setVisibility(View.GONE);
                holder.progressBar7.setVisibility(View.GONE);
                holder.hint_actv.setVisibility(View.VISIBLE);

                holder.hint_actv.setText(mActivity.getResources().getString(R.string.child_image_hint_txt));


                // The query filters on the numeric child id, the "guest" access token and the week
                // key; a non-numeric childno makes parseInt throw here.
                ArrayList<PregChildStoreDto> tempAllImagesList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, mActivity, "cid", Integer.parseInt(childno), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + weekMonthNo, PregChildStoreDto.class);
                PregChildStoreDto obj = new PregChildStoreDto();

                if (tempAllImagesList != null) {
                    if (tempAllImagesList.size() > 0) {
                        // Only the first matching row is used; further rows with the same key are
                        // ignored.
                        obj = (PregChildStoreDto) tempAllImagesList.get(0);
                    }
                }

                if (obj != null) {
                    String image = obj.getChildImage();
                    // A null or empty stored image string leaves the page in its hint state.
                    if (image != null && !image.equals("")) {
                        holder.iv_unbornChildImage.setVisibility(View.VISIBLE);
                        holder.progressBar7.setVisibility(View.GONE);
                        holder.hint_actv.setVisibility(View.GONE);

                        //Converting the Base64 image to Bitmap
                        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image, which
                        // would leave the visible image view blank.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        //Showing the image in imageview
                        holder.iv_unbornChildImage.setImageBitmap(bitmap);
                    } else {
                        holder.iv_unbornChildImage.setVisibility(View.GONE);
                        holder.progressBar7.setVisibility(View.GONE);
                        holder.hint_actv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.iv_unbornChildImage.setVisibility(View.GONE);
                    holder.progressBar7.setVisibility(View.GONE);
                    holder.hint_actv.setVisibility(View.VISIBLE);
                }
                holder.terminWeekMonthActv.setText(mActivity.getResources().getString(R.string.month_txt) + " " + weekMonthNo);
                holder.terminWeekMonthActv.setTextSize(14);
                // Guest pages wire only the hint tap; the image has no tap or long-press handlers
                // here.
                holder.hint_actv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPosition(position, convertView, childno, weekMonthNo,callFor);
                        }
                    }
                });
            }
        }
        // The same view is returned as the page key, which isViewFromObject compares against and
        // destroyItem removes.
        container.addView(convertView, 0);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal uses the same LinearLayout cast as isViewFromObject, so it has the same
        // requirement on the row root.
        container.removeView((LinearLayout) object);

    }

    class ViewHolder {
        private ImageView iv_unbornChildImage;
        private AppCompatTextView hint_actv, terminWeekMonthActv;
        private ProgressBar progressBar7;

        private CardView cardview;
    }
}
