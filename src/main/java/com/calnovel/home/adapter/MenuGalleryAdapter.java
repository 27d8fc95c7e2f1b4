/*
 * Binds a list of string maps into gallery rows, and the "status" value of each map picks one of
 * three row kinds. "3" is a profile row, "2" is a pregnancy row whose title and photo come from a
 * week computed from "childDob", and "1" is a child row with a capitalized name and a formatted
 * birth date. Each image is loaded with Picasso, resized to 200x200, cut to a circle by
 * CircleTransform, and shown with a circular placeholder drawable. A tap on any row passes its map
 * and title view to the hosting activity, so the activity given to the constructor must be a
 * HomeActivity. Any other status leaves the recycled views as they were and only rebinds the
 * click.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.R;
import com.calnovel.home.HomeActivity;
import com.calnovel.crop.CircleTransform;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.ChildCalculation;
import com.fenvezo.PregnentCalculation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.view.CustomTextView;
import com.utility.view.DateUtility;

import java.util.HashMap;
import java.util.List;

public class MenuGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One map per row, read by the keys "status", "image", "childDob" and "name". The list is kept
     * by reference, so getItemCount reflects whatever the caller's list holds.
     */
    private List<HashMap<String, String>> galleryList;
    /**
     * Used for string resources and as the Picasso context, and cast to HomeActivity when a row is
     * tapped.
     */
    private Activity mActivity;

    public MenuGalleryAdapter(Activity activity, List<HashMap<String, String>> list) {
        this.mActivity = activity;
        this.galleryList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_view_row, viewGroup, false);
        return new MenuGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder only creates MenuGalleryViewHolder instances.
        final MenuGalleryViewHolder holder = (MenuGalleryViewHolder) viewHolder;

        HashMap<String, String> mapData = galleryList.get(position);
        // A map without "status" throws a NullPointerException here, since equals is called on the
        // looked-up value.
        if (mapData.get("status").equals("3")) {
            // Profile Data

            holder.tvAlbum_dob.setVisibility(View.GONE);
            holder.galleryCTV.setText(mActivity.getString(R.string.profile_txt));
            holder.tvAlbum_dob.setAllCaps(false);
            holder.galleryCTV.setAllCaps(false);

            final String strImage = mapData.get("image");
            // Profile rows load no image when "image" is null or empty, so the view is reset to
            // the profile placeholder instead.
            if (strImage != null && !strImage.equals("")) {

                // The error drawable is the same as the placeholder, so a failed download still
                // shows the circular profile image. The callbacks do nothing.
                Picasso.with(mActivity)
                        .load(strImage)
                        .priority(Picasso.Priority.HIGH)
                        .placeholder(R.drawable.my_circle_profile_image)
                        .error(R.drawable.my_circle_profile_image)
                        .resize(200, 200)
                        .transform(new CircleTransform())
                        .into(holder.galleryImageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
            } else {
                // Cancelling matters on a recycled view, because a load started for an earlier row
                // could otherwise finish later and replace the placeholder.
                Picasso.with(mActivity).cancelRequest(holder.galleryImageView);
                holder.galleryImageView.setImageResource(R.drawable.my_circle_profile_image);
            }
        } else if (mapData.get("status").equals("2")) {
            // pregnancy Data

            String strDateOFBirth = "";
            // A missing key keeps the empty string, which makes the guard below skip the
            // calculation.
            if (mapData.get("childDob") != null) {
                strDateOFBirth = mapData.get("childDob");
            }
            holder.tvAlbum_dob.setVisibility(View.GONE);
            holder.tvAlbum_dob.setAllCaps(false);
            holder.galleryCTV.setAllCaps(false);

            // week used to pick the week-by-week photo, defaults to the first week
            String str = "1";

            // The calculation runs only for a non-empty value that DateUtility can also convert to
            // a non-empty string. Otherwise the title is cleared and the photo week stays at "1".
            if (strDateOFBirth != null && !strDateOFBirth.equals("") && !DateUtility.convertDataToGivitDateFormatForMyAccount(strDateOFBirth).equals("")) {

                // pregnantCalculate fills the public fields read below, so it must run before they
                // are read. Only weekn, date, month and year are used afterward.
                PregnentCalculation pregnentCalculation = new PregnentCalculation(mActivity);
                pregnentCalculation.pregnantCalculate(strDateOFBirth);

                String year = pregnentCalculation.year;
                String month = pregnentCalculation.month;
                String date = pregnentCalculation.date;
                String terminDate = pregnentCalculation.terminDate;
                Integer day = pregnentCalculation.day;
                Integer week = pregnentCalculation.weekn;
                Integer days = pregnentCalculation.days;

                // The week number becomes the photo lookup key. For example, weekn 12 gives "12",
                // which is passed to getWeekWisePhoto.
                String stringvalue = week.toString();
                String weekdays = day.toString();

                str = stringvalue;
                Log.e("ProfileAdapter", "hari : week " + week + " string " + str);

                Log.e("ProfileAdapter", "hari : date " + date + " month " + month + " year " + year);

                // The title is the termin string followed by the day, month and year, joined with
                // dots.
                holder.galleryCTV.setText(mActivity.getString(R.string.termin) + " " + date + "." + month + "." + year);
            } else {
                holder.galleryCTV.setText("");
            }

            XmlRead xmlRead = XmlRead.getXmlReadObject(mActivity);
            String weekWisePhoto = null;

            // Any exception from the XML lookup is treated as "no photo", so binding continues.
            try {
                weekWisePhoto = xmlRead.getWeekWisePhoto(str);
            } catch (Exception e) {
                weekWisePhoto = null;
            }

            // When no photo name is found, no load is started and the image view is not reset in
            // this branch.
            if (weekWisePhoto != null && !weekWisePhoto.equalsIgnoreCase("")) {

                String strImage = "file:///android_asset/images/week_by_week/" + weekWisePhoto;

                Picasso.with(mActivity)
                        .load(strImage)
                        .priority(Picasso.Priority.HIGH)
                        .placeholder(R.drawable.child_circle_profile_image)
                        .error(R.drawable.child_circle_profile_image)
                        .resize(200, 200)
                        .transform(new CircleTransform())
                        .into(holder.galleryImageView);
            }
        } else if (mapData.get("status").equals("1")) {
            // Child Data
            String strName = mapData.get("name");
            holder.tvAlbum_dob.setVisibility(View.VISIBLE);
            // The name is split on single spaces. Runs of spaces give empty pieces, which the loop
            // skips, so "foo  BAR" becomes "Foo Bar " with one trailing space. A missing "name"
            // key throws a NullPointerException at split.
            String[] splited = strName.split(" ");
            StringBuilder k = new StringBuilder();
            for (String v : splited) {
                if (v.isEmpty()) {
                    continue;
                }
                // The first character is upper-cased and the rest lower-cased, so a one-letter
                // word such as "x" becomes "X".
                String   l    =  v.substring(0,1).toUpperCase() + v.substring(1).toLowerCase();
                k.append(l+" ");
            }

            holder.galleryCTV.setText(k.toString());
            // This shows the raw value first. It is replaced by the formatted date below only when
            // the date passes the guard.
            holder.tvAlbum_dob.setText(mapData.get("childDob"));

            String strDateOFBirth = mapData.get("childDob");

            // When the date fails this guard, the image and all-caps settings in this branch are
            // left untouched.
            if (strDateOFBirth != null && !strDateOFBirth.equals("") && !DateUtility.convertDataToGivitDateFormatForMyAccount(strDateOFBirth).equals("")) {

                ChildCalculation childCalculation = new ChildCalculation(mActivity);
                childCalculation.childCalculate(strDateOFBirth);

                String childdobYear = childCalculation.cDobYear;
                String childdobMonth = childCalculation.cDobMonth;
                String childdobDate = childCalculation.cDobDate;
                String childterminDate = childCalculation.cDOB;
                Integer cchildbirthYear = childCalculation.cBirthYear;
                Integer cchildbirthMonth = childCalculation.cBirthMonth;
                Integer cchildbirthDays = childCalculation.cBirthDays;

                // The date is built day.month.year from the ChildCalculation fields filled by
                // childCalculate.
                String strDOB = childdobDate + "." + childdobMonth + "." + childdobYear;
                holder.tvAlbum_dob.setText(strDOB);

                String strImage = mapData.get("image");
                // Here "image" must be present, because equalsIgnoreCase is called on it directly.
                // An empty value shows the placeholder drawable.
                if (!strImage.equalsIgnoreCase("")) {

                    Picasso.with(mActivity)
                            .load(strImage)
                            .priority(Picasso.Priority.HIGH)
                            .placeholder(R.drawable.child_circle_profile_image)
                            .error(R.drawable.child_circle_profile_image)
                            .resize(200, 200)
                            .transform(new CircleTransform())
                            .into(holder.galleryImageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                } else {
                    holder.galleryImageView.setImageResource(R.drawable.child_circle_profile_image);
                }

                holder.tvAlbum_dob.setAllCaps(false);
                holder.galleryCTV.setAllCaps(false);
            }
        }

        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // map it currently shows.
        holder.galleryChild_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mActivity).openGalleryImages(mapData, holder.galleryCTV);
            }
        });

    }

    /**
     * Black title at 18 sp; the one-argument setTextSize uses scaled pixels.
     */
    private void setFirstLineTextLayout(MenuGalleryViewHolder holder){
        holder.galleryCTV.setTextColor(Color.parseColor("#000000"));
        holder.galleryCTV.setTextSize(18);
    }


    /**
     * White title at 26 sp.
     */
    private void setRegularLineLayout(MenuGalleryViewHolder holder) {
        holder.galleryCTV.setTextColor(Color.parseColor("#ffffff"));
        holder.galleryCTV.setTextSize(26);
    }

    @Override
    public int getItemCount() {
        // The caller's list must not be null.
        return galleryList.size();
    }

    /**
     * Looks up the image, the two text views and the clickable row layout once per inflated row.
     */
    public class MenuGalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView galleryImageView;
        CustomTextView galleryCTV, tvAlbum_dob;
        LinearLayout galleryChild_ll;


        public MenuGalleryViewHolder(View view) {
            super(view);
            galleryImageView = (ImageView) view.findViewById(R.id.gallery_image_civ);
            galleryCTV = (CustomTextView) view.findViewById(R.id.tv_album_name);
            tvAlbum_dob = (CustomTextView) view.findViewById(R.id.tv_album_dob);
            galleryChild_ll = (LinearLayout) view.findViewById(R.id.gallery_child_ll);
        }
    }


}
