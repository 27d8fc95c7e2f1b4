/*
 * Builds the rows of a list of children for a guest screen, using one inflated layout per row that
 * holds both a born-child section and an unborn-child section, and shows one of them based on the
 * item's status string ("1" means born). The constructor reorders the list so that one non-born
 * item moves to the top before any row is drawn. getView fills born rows with a name, a birth
 * date, an age from ChildCalculation and a Base64 profile image. It fills unborn rows with
 * pregnancy dates and week counts from PregnentCalculation, plus a week photo found through
 * XmlRead and loaded by Picasso. Taps go to two optional listeners, and the add-child texts open
 * ChildAddEditFragment on GuestScreenActivity only while the application-wide isEditable flag is
 * set.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.home.ChildAddEditFragment;
import com.calnovel.home.GuestScreenActivity;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.ChildCalculation;
import com.fenvezo.PregnentCalculation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.FontParse;
import com.utility.view.DateUtility;

import java.util.ArrayList;

public class GuestSettingListAdapter extends ArrayAdapter<GuestChildObject> {

    /**
     * The constructor always replaces this initial list: with the caller's list when one is given,
     * otherwise with a new empty list.
     */
    private ArrayList<GuestChildObject> childArrayList = new ArrayList<GuestChildObject>();
    private Activity context;
    private FontParse fontParse;
    /**
     * Holds the last item in the list whose status is not "1", or null if every item is born; it
     * is found once in the constructor and moved to index 0.
     */
    private GuestChildObject preObj = null;
    private onHomeClickListener buttonClickListener;
    private onHomeClickDeleteListener onClickDeleteListener;
    private LayoutInflater mInflater;
    /**
     * This per-adapter flag is separate from MyApplication.isEditable, which is the flag that
     * gates the add-child actions below.
     */
    private boolean isEditable = false;
    /**
     * Starts false and is set true the first time an unborn row is bound; nothing resets it. A
     * born row at position 1 reads it to decide whether childView_1 is visible.
     */
    private boolean isUnbornChild = false;
    /**
     * Indexed by month number minus one, so a month string of "03" gives index 2 and "Mar". A
     * value outside 1..12 throws ArrayIndexOutOfBoundsException, and non-numeric text throws
     * NumberFormatException.
     */
    private String[] monthStr = {"Jan", "Feb", "Mar", "Apr", "Mai", "Juni", "Juli", "Aug", "Sept", "Okt", "Nov", "Des"};
//click listener for a child row
        public interface onHomeClickListener {
        /**
         * Called from taps on a born row's container or image, and on an unborn row's container or
         * image when a week photo was found for it.
         */
        public void onChildClicked(GuestChildObject child);
    }
//click listener for the unborn child's action texts
    public interface onHomeClickDeleteListener {
        /**
         * Called when the unborn row's hint text (hint_unborn_txt) is tapped.
         */
        public void onToChildClicked(GuestChildObject child);

        /**
         * Called when the unborn row's txt_lost_unborn_baby view is tapped.
         */
        public void onChildDeleteClicked(GuestChildObject child);
    }

    /**
     * Listeners are null-checked at tap time, so they may be set after rows are bound, or never
     * set at all.
     */
    public void setOnClickListener(onHomeClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setOnClickDeleteListener(onHomeClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    /**
     * The reordering below changes the caller's list in place, and the same list reference is
     * passed to the superclass, so getCount and the positions in getView see the reordered order.
     */
    public GuestSettingListAdapter(Activity context, ArrayList<GuestChildObject> childArrayList, boolean isEditable) {
        // ArrayAdapter is given a fresh empty list instead of null, so getCount returns 0 for a
        // null input.
        super(context, 0, childArrayList != null ? childArrayList : new ArrayList<GuestChildObject>());
        this.context = context;
        this.childArrayList = childArrayList;
        this.isEditable = isEditable;

        fontParse = new FontParse(context);
        // Because the loop keeps overwriting preObj, only the last non-born item is moved. For
        // example, [A "1", B "0", C "1"] becomes [B, A, C]. With two non-born items, only the
        // later one goes to the top. A null status throws NullPointerException here.
        if (childArrayList != null) {
            // move the (last) unborn child to the top of the list
            for (GuestChildObject obj : this.childArrayList) {
                if (!obj.getChildStatus().equalsIgnoreCase("1")) {
                    preObj = obj;
                }
            }
            if (preObj != null) {
                this.childArrayList.remove(preObj);
                this.childArrayList.add(0, preObj);
            }
        } else {
            // Both the field and the parameter are reassigned so that the size log below does not
            // dereference null.
            this.childArrayList = childArrayList = new ArrayList<>();
        }
        Log.e("ProfileAdapter", "0 childArrayList:-" + childArrayList.size());
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A negative position returns null, while a position at or past the list size still throws
     * IndexOutOfBoundsException from the list.
     */
    public GuestChildObject getChildItem(int position) {
        if (position >= 0)
            return childArrayList.get(position);
        else
            return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final GuestSettingListAdapter.ViewHolder holder;
        final GuestChildObject childObject = childArrayList.get(position);
        if (convertView == null) {
            holder = new GuestSettingListAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.setting_profile_pregnent_row, parent, false);
            holder.ll_unborn_child = convertView.findViewById(R.id.ll_unborn_child);
            holder.iv_unbornChildProfileImage = convertView.findViewById(R.id.profile_image_civ);
            holder.tv_termin = convertView.findViewById(R.id.tv_termin);
            holder.tv_days = convertView.findViewById(R.id.tv_days);
            holder.tv_week = convertView.findViewById(R.id.tv_week);
            holder.hint_unborn_txt = convertView.findViewById(R.id.txt_hint_unborn);
            holder.txt_lost_unborn_baby = convertView.findViewById(R.id.txt_lost_unborn_baby);
            holder.llAddBorn_child = convertView.findViewById(R.id.ll_add_born_child);
            holder.tvTermin_date = convertView.findViewById(R.id.tv_termin_date);
            holder.addBornChild_actv = convertView.findViewById(R.id.add_born_child_actv);
            holder.tvAddChild_actv = convertView.findViewById(R.id.tv_addChild_actv);
            holder.terminDate_ll = convertView.findViewById(R.id.termin_date_ll);
            holder.headerText_view_3 = convertView.findViewById(R.id.header_text_view_3);
            holder.ll_born_child = convertView.findViewById(R.id.ll_born_child);
            holder.iv_bornChildProfileImage = convertView.findViewById(R.id.child_profile_image_civ);
            holder.tv_name = convertView.findViewById(R.id.tv_child_name);
            holder.tv_dob = convertView.findViewById(R.id.tv_dob);
            holder.tv_age = convertView.findViewById(R.id.tv_age);
            holder.progressBar1 = convertView.findViewById(R.id.progressBar1);
            // The progress bar is hidden at creation and again in both image branches, so it is
            // never shown by this adapter.
            holder.progressBar1.setVisibility(View.GONE);
            holder.tvHintText_2 = convertView.findViewById(R.id.tv_hintText_2);
            holder.childView_1 = convertView.findViewById(R.id.child_view_1);
            holder.childView_2 = convertView.findViewById(R.id.child_view_2);
            holder.childView_3 = convertView.findViewById(R.id.child_view_3);
            holder.child_view_4 = convertView.findViewById(R.id.child_view_4);
            holder.rl_child = convertView.findViewById(R.id.rl_child);
            holder.tv_addChild = convertView.findViewById(R.id.tv_addChild);
            convertView.setTag(holder);
        } else {
            holder = (GuestSettingListAdapter.ViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of both sections, because a recycled row may last have
        // shown the other kind of child.
        if (childObject.getChildStatus().equals("1")) {
            holder.ll_unborn_child.setVisibility(View.GONE);
            holder.ll_born_child.setVisibility(View.VISIBLE);
            holder.hint_unborn_txt.setVisibility(View.GONE);
            holder.txt_lost_unborn_baby.setVisibility(View.GONE);
            holder.tv_name.setTypeface(fontParse.arialbd_TF());

            holder.childView_2.setVisibility(View.VISIBLE);
            // Decorations depend on position. Only position 0 shows the header and childView_1.
            // Position 1 shows childView_1 only after an unborn row has been bound. Every other
            // position hides them. Each branch resets all these views for recycled rows.
            if (position == 0) {
                holder.headerText_view_3.setVisibility(View.VISIBLE);
                holder.childView_3.setVisibility(View.GONE);
                holder.child_view_4.setVisibility(View.GONE);
                holder.rl_child.setVisibility(View.GONE);

                holder.childView_1.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                holder.headerText_view_3.setVisibility(View.GONE);
                holder.childView_3.setVisibility(View.GONE);
                holder.child_view_4.setVisibility(View.GONE);
                holder.rl_child.setVisibility(View.GONE);
                if (isUnbornChild) {
                    holder.childView_1.setVisibility(View.VISIBLE);
                } else {
                    holder.childView_1.setVisibility(View.GONE);
                }
            } else {
                holder.headerText_view_3.setVisibility(View.GONE);
                holder.childView_3.setVisibility(View.GONE);
                holder.child_view_4.setVisibility(View.GONE);
                holder.rl_child.setVisibility(View.GONE);
                holder.childView_1.setVisibility(View.GONE);
            }
            // The last row adds childView_3, child_view_4 and rl_child on top of the branch above.
            // A single born row at position 0 therefore shows the header and all four views.
            if (getCount() - 1 == position) {
                holder.childView_2.setVisibility(View.VISIBLE);
                holder.childView_3.setVisibility(View.VISIBLE);
                holder.child_view_4.setVisibility(View.VISIBLE);
                holder.rl_child.setVisibility(View.VISIBLE);
            }

            if (!isEditable) {
                holder.iv_bornChildProfileImage.setBackgroundResource(R.color.transparent);
            } else {
                holder.iv_bornChildProfileImage.setBackgroundResource(R.color.transparent);
            }
            // childCalculate fills public fields (year, month and day of birth, plus the age in
            // years, months and days) from the stored birth-date string; those fields are read
            // right below.
            ChildCalculation childCalculation = new ChildCalculation(context);
            childCalculation.childCalculate(childObject.getChildDob());
            // Concatenating a null last name does not throw; it shows as "Anna null". The empty
            // catch only guards the getters and setText.
            try {
                String childName = childObject.getChildName() + " " + childObject.getChildLastName();
                holder.tv_name.setText(childName);
            } catch (Exception e) {
            }
            String childdobYear = childCalculation.cDobYear;
            String childdobMonth = childCalculation.cDobMonth;
            String childdobDate = childCalculation.cDobDate;
            String childdob = childCalculation.cDOB;
            Integer childYear = childCalculation.cYears;
            Integer childMonth = childCalculation.cMonths;
            Integer childDays = childCalculation.cDays;

            String cMonth = monthStr[Integer.parseInt(childdobMonth) - 1];
            // Produces the localized label, the month abbreviation, the day, a comma, a line break
            // and the year, for example "<label> Mar 5,\n<year>".
            String birthDayDate = context.getResources().getString(R.string.child_dob_txt) + " " + cMonth + " " + childdobDate + ",\n" + childdobYear;
            holder.tv_dob.setText(birthDayDate);
            // Leading zero units are dropped. Age 2 years, 0 months and 4 days shows all three
            // parts. Age 0 years, 3 months and 4 days shows "3 month, 4 days". Age 0 years, 0
            // months and 9 days shows only "9 days". Unit words come from string resources.
            if (childYear > 0) {
                holder.tv_age.setText(childYear + " " + "" + context.getString(R.string.years) + ", " +
                        childMonth + " " + context.getString(R.string.month) + ", " + childDays + " " + context.getString(R.string.days));
            } else if (childMonth > 0) {
                holder.tv_age.setText(childMonth + " " + context.getString(R.string.month) + ", " +
                        childDays + " " + context.getString(R.string.days));
            } else {
                holder.tv_age.setText(childDays + " " + context.getString(R.string.days));
            }

            ProgressBar progressBar1 = holder.progressBar1;
            // A stored image is Base64 text decoded straight into a bitmap. When there is none,
            // the image view goes back to the layout's placeholder.
            if (childObject.getChildImage() != null && !childObject.getChildImage().equals("")) {
                holder.tvHintText_2.setVisibility(View.GONE);
                progressBar1.setVisibility(View.GONE);
                // Base64.decode throws IllegalArgumentException on malformed text. decodeByteArray
                // returns null for bytes it cannot decode, which leaves the image view empty.
                byte[] decodedString = Base64.decode(childObject.getChildImage(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.iv_bornChildProfileImage.setImageBitmap(decodedByte);
            } else {
                progressBar1.setVisibility(View.GONE);
                holder.iv_bornChildProfileImage.setImageResource(R.drawable.child_profile_image);
            }
            // New listeners are attached on every bind and capture this row's childObject, so a
            // recycled row never reports the item it showed before.
            holder.ll_born_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onChildClicked(childObject);
                    }
                }
            });
            holder.iv_bornChildProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onChildClicked(childObject);
                    }
                }
            });
            // Acts only while the application-wide isEditable is true. It opens
            // ChildAddEditFragment with isNewChild=true and the isGuestUser marker, then updates
            // the activity's menu state, back handling, container and header. The context must be
            // a GuestScreenActivity, or the cast throws ClassCastException.
            holder.tv_addChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (((MyApplication) context.getApplication()).isEditable) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChild", true);
                        bundle.putString("isGuestUser", "isGuestUser");
                        ChildAddEditFragment fragment = ChildAddEditFragment.newInstance(bundle);
                        ((GuestScreenActivity) context).addFragment(fragment, true, true, ChildAddEditFragment.class.getName());
                        ((GuestScreenActivity) context).menuPageCallCode = 1;
                        ((GuestScreenActivity) context).homeMenuBack(true);
                        ((GuestScreenActivity) context).switchViewPagerORContainer(false);
                        ((GuestScreenActivity) context).setHeaderTitle(context.getString(R.string.children_txt), true);
                    }
                }
            });

        } else {
            // Set before the born rows that follow read it; see the isUnbornChild field.
            isUnbornChild = true;
            holder.ll_unborn_child.setVisibility(View.VISIBLE);
            holder.ll_born_child.setVisibility(View.GONE);
            // Made INVISIBLE here and then set VISIBLE again further down in both site branches.
            holder.hint_unborn_txt.setVisibility(View.INVISIBLE);
            if (!isEditable) {
                holder.iv_unbornChildProfileImage.setBackgroundResource(R.color.transparent);
            } else {
                holder.iv_unbornChildProfileImage.setBackgroundResource(R.color.transparent);
            }
            // The add-born-child block appears only when this unborn item is the list's only row.
            if (getCount() > 1) {
                holder.llAddBorn_child.setVisibility(View.GONE);
            } else {
                holder.llAddBorn_child.setVisibility(View.VISIBLE);
            }
            // For an unborn item, the date-of-birth field holds the pregnancy date that both
            // PregnentCalculation and DateUtility read.
            String getPregnentDate = childObject.getChildDob();
            final PregnentCalculation pregnentCalculation = new PregnentCalculation(context);
            pregnentCalculation.pregnantCalculate(getPregnentDate);
            String termin1 = childObject.getTermin1();
            String termin2 = childObject.getTermin2();
            String termin3 = childObject.getTermin3();
            System.out.println("child status childObject termin1 " + termin1);
            String activeTab = childObject.getActiveTab();
            String state = childObject.getActiveState();

            // A missing active state falls back to the localized conceive string.
            if (state == null) {
                state = context.getResources().getString(R.string.conceive);
            } else {
                state = childObject.getActiveState();
            }
            String pYear = pregnentCalculation.year;
            String pMonth = pregnentCalculation.month;

            String pDate = pregnentCalculation.date;
            String termin = pregnentCalculation.terminDate;
            Integer pDays = pregnentCalculation.day;
            Integer pWeeks = pregnentCalculation.weekn;
            Integer Days = pregnentCalculation.days;

            // toString throws NullPointerException if the calculation left these Integer fields
            // null.
            String pregWeek = pWeeks.toString();
            String pregDay = pDays.toString();
            Log.e("ProfileAdapter", "hari : week " + pWeeks + " string " + pregWeek);
            Log.e("ProfileAdapter", "hari : date " + pDate + " month " + pMonth + " year " + pYear);

            // pMonth goes through the same month-table lookup as the born-row date, with the same
            // 1..12 range.
            String cMonth = monthStr[Integer.parseInt(pMonth) - 1];
            String pregnentDay = DateUtility.convertDataToGivitDateFormatForChild(getPregnentDate);
            String preg_date_txt = context.getResources().getString(R.string.preg_date_txt);
            String termin_date = preg_date_txt + " " + pregnentDay;

            //Checking whether the Child name is null or not.
            if (childObject.getChildName() != null && !childObject.getChildName().equals("")) {
                // With a name, the name goes in tv_termin and the date moves to its own line.
                // Without one, the date itself fills tv_termin and the separate line is hidden.
                // Both show the week and day count as "<weeks> + <days>", for example "12 + 3".
                holder.terminDate_ll.setVisibility(View.VISIBLE);
                holder.tv_termin.setText(childObject.getChildName());
                holder.tvTermin_date.setText(termin_date);
                holder.tvTermin_date.setTextColor(context.getResources().getColor(R.color.home_text_color));
                holder.tv_days.setText("" + pregDay);
                holder.tv_days.setTextColor(context.getResources().getColor(R.color.home_text_color));
                holder.tv_week.setText(pregWeek + " + " + Days);
                holder.tv_week.setTextColor(context.getResources().getColor(R.color.home_text_color));
            } else {
                holder.terminDate_ll.setVisibility(View.GONE);
                holder.tv_termin.setText(termin_date);
                holder.tv_days.setText("" + pregDay);
                holder.tv_days.setTextColor(context.getResources().getColor(R.color.home_text_color));
                holder.tv_week.setText(pregWeek + " + " + Days);
                holder.tv_week.setTextColor(context.getResources().getColor(R.color.home_text_color));
            }


            // The photo is looked up by the week number as a string. Any exception is swallowed
            // and leaves photo null, which skips the image load and the listeners below.
            final XmlRead xmlReadObject = XmlRead.getXmlReadObject(context);
            String photo = null;

            try {
                photo = xmlReadObject.getWeekWisePhoto(pregWeek);
            } catch (Exception e) {
            }
            System.out.println("photo: " + photo);
            // The row and image tap listeners are attached only inside this branch, so without a
            // photo this bind leaves whatever listeners and image the view already had.
            if (photo != null && !photo.equalsIgnoreCase("")) {

                // Loads from the APK assets folder through a file URI, resized to 200x200 at high
                // priority. The callbacks are empty, so a failed load leaves the view as it was.
                String uri = "file:///android_asset/images/week_by_week/" + photo;
                Picasso.with(context).load(uri)
                        .priority(Picasso.Priority.HIGH).resize(200, 200).into(holder.iv_unbornChildProfileImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });

                holder.ll_unborn_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            buttonClickListener.onChildClicked(childObject);
                        }
                    }
                });

                holder.iv_unbornChildProfileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            buttonClickListener.onChildClicked(childObject);
                        }
                    }
                });
            }
            Integer pDaysLeft = pWeeks * 7 + Days;
            String pregWeekDay = String.valueOf(pDaysLeft);
            int pregPeriod = pregnentCalculation.pregPeriod;
            // In either site branch the hint text is shown and the lost-baby text is hidden.
            if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                holder.hint_unborn_txt.setVisibility(View.VISIBLE);
                holder.txt_lost_unborn_baby.setVisibility(View.GONE);
            } else {
                holder.hint_unborn_txt.setVisibility(View.VISIBLE);
                holder.txt_lost_unborn_baby.setVisibility(View.GONE);
            }

            // Hint taps go to onToChildClicked with this row's item, as long as a delete listener
            // is set.
            holder.hint_unborn_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDeleteListener != null) {
                        onClickDeleteListener.onToChildClicked(childObject);
                    }
                }
            });

            holder.txt_lost_unborn_baby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDeleteListener != null) {
                        onClickDeleteListener.onChildDeleteClicked(childObject);
                    }
                }
            });


            // Runs the same add-child flow as the born row's tv_addChild, gated by the same
            // application flag.
            holder.tvAddChild_actv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MyApplication) context.getApplication()).isEditable) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChild", true);
                        bundle.putString("isGuestUser", "isGuestUser");
                        ChildAddEditFragment fragment = ChildAddEditFragment.newInstance(bundle);
                        ((GuestScreenActivity) context).addFragment(fragment, true, true, ChildAddEditFragment.class.getName());
                        ((GuestScreenActivity) context).menuPageCallCode = 1;
                        ((GuestScreenActivity) context).homeMenuBack(true);
                        ((GuestScreenActivity) context).switchViewPagerORContainer(false);
                        ((GuestScreenActivity) context).setHeaderTitle(context.getString(R.string.children_txt), true);
                    }
                }
            });
        }

        // Returns the reused or newly inflated row, with its holder still attached as the tag.
        return convertView;
    }
//holds the views of one list row

    class ViewHolder {
        /**
         * Views of the unborn section, including its add-born-child block and the separate date
         * line.
         */
        public LinearLayout ll_unborn_child;
        public AppCompatImageView iv_unbornChildProfileImage;
        public AppCompatTextView tv_termin, tv_days, tv_week, hint_unborn_txt, txt_lost_unborn_baby;

        public LinearLayout llAddBorn_child;
        public AppCompatTextView tvTermin_date, addBornChild_actv, tvAddChild_actv;
        public LinearLayout terminDate_ll;

        /**
         * Views of the born section, including the position-based header and divider views and the
         * add-child text in the last row.
         */
        public AppCompatTextView headerText_view_3;
        public LinearLayout ll_born_child;
        public AppCompatImageView iv_bornChildProfileImage;
        public AppCompatTextView tv_name, tv_dob, tv_age;
        public ProgressBar progressBar1;
        public View childView_1, childView_2, childView_3, child_view_4;
        public RelativeLayout rl_child;
        public AppCompatTextView tv_addChild;
        public AppCompatTextView tvHintText_2;
    }
}
