/*
 * Binds a list of ChildObject entries to rows of one layout on a profile settings screen, and
 * shows each row as either a born-child row or a pregnancy row depending on the entry's status.
 * The constructor moves an entry whose status is not "1" to the front of the caller's list before
 * the adapter reads it, so the pregnancy row normally comes first. getView builds a new row on
 * every call. A born child gets a name, a date of birth, an age and a Picasso photo. A pregnancy
 * gets due-date text, week and day counts and a bundled week-by-week image. Taps go to the two
 * listener interfaces set through the setters, and the add-child links push ChildAddEditFragment
 * inside HomeActivity.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.home.ChildAddEditFragment;
import com.calnovel.home.HomeActivity;
import com.calnovel.home.SettingProfileScreenFrag;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.ChildCalculation;
import com.fenvezo.PregnentCalculation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.utility.FontParse;
import com.utility.view.DateUtility;

import java.util.ArrayList;

/**
 * Each ChildObject becomes one row. The layout of that row depends on getChildStatus(): "1" gives
 * a born-child row and any other value gives a pregnancy row.
 */
public class SettingProfileAdapter extends ArrayAdapter<ChildObject> {

    private Activity context;
    private LayoutInflater mInflater;
    private onHomeClickListener buttonClickListener;
    private onHomeClickDeleteListener onClickDeleteListener;
    /**
     * This holds the same list object the caller passes in and the one given to ArrayAdapter, so
     * the reordering done in the constructor also changes the caller's list.
     */
    private ArrayList<ChildObject> childArrayList = new ArrayList<ChildObject>();
    private FontParse fontParse;
    /**
     * This is the entry moved to the front by the constructor. It stays null when every entry has
     * status "1".
     */
    private ChildObject preObj = null;
    private Fragment fragment;
    private boolean isEditable = false;
    /**
     * This flag is set to true the first time a pregnancy row is bound and is never reset. It
     * decides whether the position-1 born row shows its top divider.
     */
    private boolean isUnbornChild = false;
    /**
     * These are twelve month abbreviations indexed by month number minus one, so month "3" maps to
     * index 2.
     */
    private String[] monthStr = {"Jan", "Feb", "Mar", "Apr", "Mai", "Juni", "Juli", "Aug", "Sept", "Okt", "Nov", "Des"};

    public SettingProfileAdapter(Activity context, Fragment fragment,
                                 ArrayList<ChildObject> childArrayList, boolean isEditable) {
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's default text view.
        super(context, 0, childArrayList);
        this.context = context;
        this.fragment = fragment;
        this.childArrayList = childArrayList;
        this.isEditable = isEditable;
        fontParse = new FontParse(context);

        // The loop keeps overwriting preObj, so if several entries have a status other than "1",
        // only the last of them is moved. getChildStatus() must not return null here, because
        // equalsIgnoreCase is called on it.
        for (ChildObject obj : this.childArrayList) {
            if(!obj.getChildStatus().equalsIgnoreCase("1")){
                preObj = obj;
            }
        }

        // Removing and reinserting at index 0 moves the entry to the top while keeping the
        // relative order of the rest. For example, [A(1), P(0), B(1)] becomes [P, A, B].
        if(preObj != null){
            this.childArrayList.remove(preObj);
            this.childArrayList.add(0,preObj);
        }

        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickListener(onHomeClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setOnClickDeleteListener(onHomeClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    /**
     * A negative position returns null. A position at or past the list size still throws, because
     * ArrayList.get checks its bounds.
     */
    public ChildObject getChildItem(int position) {
        return position >= 0 ? childArrayList.get(position) : null ;
    }

    /**
     * This holds the lookups for one inflated row. getView creates a new holder for each call and
     * never reads it back from convertView.
     */
    class ViewHolder {
        private AppCompatImageView iv_unbornChildProfileImage;
        private AppCompatTextView tv_termin;
        private AppCompatTextView tv_week, tv_days;
        private AppCompatTextView hint_unborn_txt, txt_lost_unborn_baby;
        private AppCompatTextView tvTermin_date, tvAddChild_actv;
        private AppCompatTextView tv_addChild;
        private AppCompatTextView tv_name;

        private AppCompatImageView iv_bornChildProfileImage;
        private ProgressBar progressBar1;
        private AppCompatTextView tvHintText_2;
        private AppCompatTextView addBornChild_actv;
        private AppCompatTextView headerText_view_3;

        /**
         * These plain View separators are shown or hidden by row position to draw the list's
         * dividers, header area and trailing add-child block.
         */
        View childView_1, childView_2, childView_3, child_view_4;

        AppCompatTextView tv_age, tv_dob;
        private LinearLayout llAddBorn_child, ll_unborn_child,
                terminDate_ll, ll_born_child;
        private RelativeLayout rl_child;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row and looks up all of its views
        // again.
        View rowView = null;
        final ChildObject childObject = childArrayList.get(position);
        final ViewHolder holder = new ViewHolder();
        String childStatus = "0";
        rowView = mInflater.inflate(R.layout.setting_profile_pregnent_row,
                parent, false);
        holder.ll_unborn_child = (LinearLayout) rowView.findViewById(R.id.ll_unborn_child);
        holder.iv_unbornChildProfileImage = (AppCompatImageView) rowView.findViewById(R.id.profile_image_civ);
        holder.tv_termin = (AppCompatTextView) rowView.findViewById(R.id.tv_termin);
        holder.tv_days = (AppCompatTextView) rowView.findViewById(R.id.tv_days);
        holder.tv_week = (AppCompatTextView) rowView.findViewById(R.id.tv_week);
        holder.hint_unborn_txt = (AppCompatTextView) rowView.findViewById(R.id.txt_hint_unborn);
        holder.txt_lost_unborn_baby = (AppCompatTextView) rowView.findViewById(R.id.txt_lost_unborn_baby);

        holder.llAddBorn_child = (LinearLayout) rowView.findViewById(R.id.ll_add_born_child);
        holder.tvTermin_date = (AppCompatTextView) rowView.findViewById(R.id.tv_termin_date);
        holder.addBornChild_actv = (AppCompatTextView) rowView.findViewById(R.id.add_born_child_actv);
        holder.tvAddChild_actv = (AppCompatTextView) rowView.findViewById(R.id.tv_addChild_actv);
        holder.terminDate_ll = (LinearLayout) rowView.findViewById(R.id.termin_date_ll);
        holder.headerText_view_3 = (AppCompatTextView) rowView.findViewById(R.id.header_text_view_3);
        holder.ll_born_child = (LinearLayout) rowView.findViewById(R.id.ll_born_child);
        holder.iv_bornChildProfileImage = (AppCompatImageView) rowView.findViewById(R.id.child_profile_image_civ);
        holder.tv_name = (AppCompatTextView) rowView.findViewById(R.id.tv_child_name);
        holder.tv_dob = (AppCompatTextView) rowView.findViewById(R.id.tv_dob);
        holder.tv_age = (AppCompatTextView) rowView.findViewById(R.id.tv_age);
        holder.progressBar1 = (ProgressBar) rowView.findViewById(R.id.progressBar1);
        // The spinner starts hidden and is shown only while a born child's remote photo is
        // loading.
        holder.progressBar1.setVisibility(View.GONE);
        holder.tvHintText_2 = (AppCompatTextView) rowView.findViewById(R.id.tv_hintText_2);
        holder.childView_1 = rowView.findViewById(R.id.child_view_1);
        holder.childView_2 = rowView.findViewById(R.id.child_view_2);
        holder.childView_3 = rowView.findViewById(R.id.child_view_3);
        holder.child_view_4 = rowView.findViewById(R.id.child_view_4);
        holder.rl_child = (RelativeLayout) rowView.findViewById(R.id.rl_child);
        holder.tv_addChild = (AppCompatTextView) rowView.findViewById(R.id.tv_addChild);

        rowView.setTag(holder);

        childStatus = childObject.getChildStatus();

        // The test here is exact equals on "1", while the constructor uses equalsIgnoreCase. For a
        // digit status, both tests agree.
        if (childStatus.equals("1")) {
            holder.ll_unborn_child.setVisibility(View.GONE);
            holder.ll_born_child.setVisibility(View.VISIBLE);
            holder.hint_unborn_txt.setVisibility(View.GONE);
            holder.txt_lost_unborn_baby.setVisibility(View.GONE);
            holder.childView_2.setVisibility(View.VISIBLE);
            // The visibility of the header and dividers depends only on position. Row 0 gets the
            // header, row 1 gets the top divider only if a pregnancy row has already been bound,
            // and later rows get neither.
            if(position == 0){
                holder.headerText_view_3.setVisibility(View.VISIBLE);
                holder.childView_3.setVisibility(View.GONE);
                holder.child_view_4.setVisibility(View.GONE);
                holder.rl_child.setVisibility(View.GONE);
                holder.childView_1.setVisibility(View.VISIBLE);
            }else if(position == 1){
                holder.headerText_view_3.setVisibility(View.GONE);
                holder.childView_3.setVisibility(View.GONE);
                holder.child_view_4.setVisibility(View.GONE);
                holder.rl_child.setVisibility(View.GONE);
                if(isUnbornChild){
                    holder.childView_1.setVisibility(View.VISIBLE);
                }else{
                    holder.childView_1.setVisibility(View.GONE);
                }
            }else{
                holder.headerText_view_3.setVisibility(View.GONE);
                holder.childView_3.setVisibility(View.GONE);
                holder.child_view_4.setVisibility(View.GONE);
                holder.rl_child.setVisibility(View.GONE);
                holder.childView_1.setVisibility(View.GONE);
            }
            // The last row also shows the trailing add-child block rl_child and its separators.
            // With three born children and no pregnancy, row 0 shows the header, row 1 shows
            // nothing extra, and row 2 shows rl_child.
            if(getCount()-1 == position){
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

            // Show the child's name, date of birth and age
            String year = "";
            String month = "";
            String date = "";
            String cDOB = "";
            Integer years = 0;
            Integer months = 0;
            Integer days = 0;

            // The date of birth must be non-null, non-empty and accepted by DateUtility's
            // conversion before any calculation runs. Otherwise the name, date and age fields keep
            // their layout defaults.
            if (childObject.getChildDob() != null && !childObject.getChildDob().equals("") &&
                    !DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob()).equals("")) {
                String dob = childObject.getChildDob();
                ChildCalculation child_cal = new ChildCalculation(context);
                // ChildCalculation fills its public fields, cDobYear, cDobMonth, cDobDate, cYears,
                // cMonths and cDays, from the date-of-birth string. These fields are read right
                // after this call.
                child_cal.childCalculate(dob);

                // A null name makes trim() throw, and the catch then shows the same fallback text
                // used for a blank name.
                try {
                    String childName = childObject.getName().trim();
                    if (childName.equals("")) {
                        holder.tv_name.setText(context.getString(R.string.not_name_txt));
                    } else {
                        holder.tv_name.setText(childName);
                    }
                } catch (Exception e) {
                    holder.tv_name.setText(context.getString(R.string.not_name_txt));
                }

                year = child_cal.cDobYear;
                month = child_cal.cDobMonth;
                date = child_cal.cDobDate;
                cDOB = child_cal.cDOB;
                years = child_cal.cYears;
                months = child_cal.cMonths;
                days = child_cal.cDays;

                // The month must be a numeric string from 1 to 12. Otherwise parseInt throws, or
                // the monthStr index falls out of range.
                int monthNo = (Integer.parseInt(month));
                String str = monthStr[monthNo - 1];

                // The date is shown as day.month.year after the date-of-birth label. For date
                // "05", month "03" and year "2020", the label is followed by "05.03.2020".
                String str1 = context.getResources().getString(R.string.child_dob_txt) + " " + date + "." + month + "." + year;
                holder.tv_dob.setText(str1);
                holder.tv_dob.setTextColor(context.getResources().getColor(R.color.home_text_color));

                // Leading zero units are dropped from the age. With 0 years, 3 months and 5 days,
                // only the months and days are shown. With 0 years and 0 months, only the days are
                // shown.
                if(years > 0){
                    holder.tv_age.setText(years + " " + context.getString(R.string.years) + ", " + months + " " + context.getString(R.string.month) + ", "
                            + days + " " + context.getString(R.string.days) );
                } else if(months > 0){
                    holder.tv_age.setText(months + " " + context.getString(R.string.month) + ", " + days + " " + context.getString(R.string.days));
                } else {
                    holder.tv_age.setText(days + " " + context.getString(R.string.days));
                }
                holder.tv_age.setTextColor(context.getResources().getColor(R.color.home_text_color));
            }

            // These final copies let the anonymous Picasso callback change this row's spinner and
            // hint after the load finishes.
            final ProgressBar tempProgressBar = holder.progressBar1;
            final AppCompatTextView tvHintText_C = holder.tvHintText_2;

            // With an image URL, the spinner is shown until Picasso reports a result. A failed
            // load swaps the spinner for the hint text. With no URL, the hint is shown at once.
            if(childObject.getChildImage() != null && !childObject.getChildImage().equalsIgnoreCase("")){
                tempProgressBar.setVisibility(View.VISIBLE);
                tvHintText_C.setVisibility(View.GONE);
                // The remote photo is fetched at high priority and scaled to 200 by 200 pixels
                // before it goes into the profile image view.
                Picasso.with(context)
                        .load(childObject.getChildImage())
                        .priority(Picasso.Priority.HIGH)
                        .resize(200, 200)
                        .into(holder.iv_bornChildProfileImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                tempProgressBar.setVisibility(View.GONE);
                                tvHintText_C.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                tempProgressBar.setVisibility(View.GONE);
                                tvHintText_C.setVisibility(View.VISIBLE);
                            }
                        });

            }else{
                tempProgressBar.setVisibility(View.GONE);
                tvHintText_C.setVisibility(View.VISIBLE);
            }

            // Tapping either the born-child area or its photo sends this row's ChildObject to
            // onChildClicked. Nothing happens if no listener has been set.
            holder.ll_born_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onChildClicked(childObject);
                    }
                }
            });

            holder.iv_bornChildProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onChildClicked(childObject);
                    }
                }
            });

            // The add-child link works only when the application-level isEditable flag is set, not
            // this adapter's own isEditable field. The context must be a HomeActivity for the
            // casts that follow.
            holder.tv_addChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication application = (MyApplication) context.getApplication();
                    if (application.isEditable) {
                        ((HomeActivity) context).switchViewPagerORContainer(false);
                        ((HomeActivity) context).setHeaderTitle(context.getString(R.string.children_txt), true);
                        // The new-child form is opened with isNewChild set to true and isGuestUser
                        // set to "isUser".
                        Bundle params = new Bundle();
                        params.putBoolean("isNewChild", true);
                        String guest = "isUser";
                        params.putString("isGuestUser", guest);
                        ChildAddEditFragment profileFrag = ChildAddEditFragment.newInstance(params);
                        // The save listener is attached only when the hosting fragment is a
                        // SettingProfileScreenFrag. With any other host fragment, the form opens
                        // without a listener.
                        if(fragment instanceof SettingProfileScreenFrag) {
                            profileFrag.setListener((SettingProfileScreenFrag) fragment);
                        }
                        ((HomeActivity) context).addFragment(profileFrag, true, true, ChildAddEditFragment.class.getName());
                        ((HomeActivity) context).menuPageCallCode = 1;
                        ((HomeActivity) context).homeMenuBack(true);
                    }
                }
            });
        } else {
            isUnbornChild = true;
            // "1" is the fallback week for the picture lookup when the due date is missing or
            // cannot be converted.
            String weekNo = "1";
            holder.ll_unborn_child.setVisibility(View.VISIBLE);
            holder.ll_born_child.setVisibility(View.GONE);
            if (!isEditable) {
                holder.iv_unbornChildProfileImage.setBackgroundResource(R.color.transparent);
            } else {
                 holder.iv_unbornChildProfileImage.setBackgroundResource(R.color.transparent);
            }

            // The add-born-child prompt is shown only when this pregnancy is the only entry in the
            // list.
            if (getCount() > 1) {
                holder.llAddBorn_child.setVisibility(View.GONE);
            } else {
                holder.llAddBorn_child.setVisibility(View.VISIBLE);
            }

            String year = "";
            String month = "";
            String date = "";
            if (childObject.getChildDob() != null && !childObject.getChildDob().equals("") &&
                    !DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob()).equals("")) {
                String dob = childObject.getChildDob();
                PregnentCalculation preg_Cal = new PregnentCalculation(context);
                // PregnentCalculation fills its public fields, year, month, date, day, weekn, days
                // and pregPeriod, from the stored date string. The code below reads these fields.
                preg_Cal.pregnantCalculate(dob);

                String triminator1 = childObject.getTermin1();
                String triminator2 = childObject.getTermin2();
                String triminator3 = childObject.getTermin3();

                System.out.println("child status childObject termin1 " + triminator1);

                String selTree = childObject.getActiveTab();
                String termin = childObject.getActiveState();
                if (termin == null) {
                    String str = context.getResources().getString(R.string.conceive);
                }

                year = preg_Cal.year;
                month = preg_Cal.month;
                date = preg_Cal.date;
                String terminDate = preg_Cal.terminDate;
                Integer day = preg_Cal.day;
                Integer weekn = preg_Cal.weekn;
                Integer dayn = preg_Cal.days;
                weekNo = weekn.toString();
                String daysytoexp = day.toString();

                // As in the born branch, the month must parse to a value from 1 to 12 for the
                // monthStr index to be valid.
                int monthNo = (Integer.parseInt(month));
                String str = monthStr[monthNo - 1];
                String str1 = DateUtility.convertDataToGivitDateFormatForChild(dob);
                String mdobConcatnated = context.getResources().getString(R.string.preg_date_txt) + " " + str1;

                // When the pregnancy has a name, that name goes in the title and the date text
                // moves to its own line. Without a name, the date text becomes the title and the
                // separate date line is hidden.
                if (childObject.getChildName() != null && !childObject.getChildName().equals("")) {
                    holder.terminDate_ll.setVisibility(View.VISIBLE);
                    holder.tv_termin.setText(childObject.getChildName());
                    holder.tvTermin_date.setText(mdobConcatnated);
                    holder.tvTermin_date.setTextColor(context.getResources().getColor(R.color.home_text_color));
                    holder.tv_days.setText("" + daysytoexp);
                    holder.tv_days.setTextColor(context.getResources().getColor(R.color.home_text_color));

                    // Progress is shown as completed weeks plus extra days. With weekn 12 and days
                    // 3, the text is "12 + 3".
                    holder.tv_week.setText(weekNo + " + " + dayn);
                    holder.tv_week.setTextColor(context.getResources().getColor(R.color.home_text_color));
                } else {
                    holder.terminDate_ll.setVisibility(View.GONE);
                    holder.tv_termin.setText(mdobConcatnated);
                    holder.tv_days.setText("" + daysytoexp);
                    holder.tv_days.setTextColor(context.getResources().getColor(R.color.home_text_color));

                    holder.tv_week.setText(weekNo + " + " + dayn);
                    holder.tv_week.setTextColor(context.getResources().getColor(R.color.home_text_color));
                }
                // This converts the same progress into total days. For 12 weeks and 3 days, that
                // is 12 * 7 + 3 = 87.
                Integer totalDays = weekn * 7 + dayn;
                String weekDay = String.valueOf(totalDays);

                int pregPeriod = preg_Cal.pregPeriod;

                // Both site branches show the unborn hint and hide the lost-baby text.
                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                    holder.hint_unborn_txt.setVisibility(View.VISIBLE);
                    holder.txt_lost_unborn_baby.setVisibility(View.GONE);
                } else {
                    holder.hint_unborn_txt.setVisibility(View.VISIBLE);
                    holder.txt_lost_unborn_baby.setVisibility(View.GONE);
                }

                // A negative week count becomes "0" on both site branches, so the photo lookup
                // never receives a negative week.
                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                    if (weekn <= 0) {
                        weekNo = "0";
                    }
                } else {
                    if (weekn < 0) {
                        weekNo = "0";
                    }
                }
            }

            // Week-by-week picture from the bundled assets
            System.out.println("harii weekno: "+ weekNo);
            // The week-by-week picture name is looked up from the XML data for weekNo. Any
            // exception from the lookup leaves photoName null, and the row then shows no week
            // picture.
            XmlRead xmlReadObject = XmlRead.getXmlReadObject(context);
            String photoName = null;
            try {
                photoName = xmlReadObject.getWeekWisePhoto(weekNo);
            }catch (Exception e){
                // Do nothing
            }
            System.out.println("harii photo: "+ photoName);
            if (photoName != null && !photoName.equalsIgnoreCase("")) {
                // The file is loaded from the app's bundled assets with NetworkPolicy.OFFLINE, at
                // high priority, and resized to 200 by 200 pixels.
                String photoURL = "file:///android_asset/images/week_by_week/" + photoName;
                Picasso.with(context)
                        .load(photoURL)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .priority(Picasso.Priority.HIGH)
                        .resize(200, 200)
                        .into(holder.iv_unbornChildProfileImage);

                // The tap handlers for the pregnancy area and its image are set only when a week
                // picture was found. Without one, tapping these views does not call
                // onChildClicked.
                holder.ll_unborn_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buttonClickListener != null) {
                            buttonClickListener.onChildClicked(childObject);
                        }
                    }
                });

                holder.iv_unbornChildProfileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buttonClickListener != null) {
                            buttonClickListener.onChildClicked(childObject);
                        }
                    }
                });


            }


            // Tapping the unborn hint sends the entry to onToChildClicked on the delete listener.
            // Nothing happens if no delete listener has been set.
            holder.hint_unborn_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickDeleteListener != null) {
                        onClickDeleteListener.onToChildClicked(childObject);
                    }
                }
            });

            // The lost-baby text sends the entry to onChildDeleteClicked. It is hidden above
            // whenever the due date is valid.
            holder.txt_lost_unborn_baby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickDeleteListener != null) {
                        System.out.println("hello here inside childObject: " + String.valueOf(childObject));
                        onClickDeleteListener.onChildDeleteClicked(childObject);
                    }
                }
            });

            // This repeats the born-row add-child flow. It needs the application-level isEditable
            // flag and a HomeActivity context.
            holder.tvAddChild_actv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication application = (MyApplication) context.getApplication();
                    if (application.isEditable) {
                        ((HomeActivity) context).switchViewPagerORContainer(false);
                        ((HomeActivity) context).setHeaderTitle(context.getString(R.string.children_txt), true);
                        Bundle params = new Bundle();
                        params.putBoolean("isNewChild", true);
                        String guest = "isUser";
                        params.putString("isGuestUser", guest);
                        ChildAddEditFragment profileFrag = ChildAddEditFragment.newInstance(params);
                        if(fragment instanceof SettingProfileScreenFrag) {
                            profileFrag.setListener((SettingProfileScreenFrag) fragment);
                        }
                        ((HomeActivity) context).addFragment(profileFrag, true, true, ChildAddEditFragment.class.getName());
                        ((HomeActivity) context).menuPageCallCode = 1;
                        ((HomeActivity) context).homeMenuBack(true);
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * The host implements this to receive the ChildObject of a tapped born-child or pregnancy row.
     */
    public interface onHomeClickListener {
        void onChildClicked(ChildObject request);
    }

    /**
     * The host implements this for the two pregnancy-row actions: the hint tap and the lost-baby
     * tap.
     */
    public interface onHomeClickDeleteListener {
        void onToChildClicked(ChildObject request);
        void onChildDeleteClicked(ChildObject request);
    }
}
