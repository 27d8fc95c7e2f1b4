/*
 * Feeds a RecyclerView with up to three kinds of cards: an optional trying card at position 0, one
 * card per ChildObject, and a final add card. All state is held in tryObject and childArrayList.
 * The public mutators change that state without notifying the RecyclerView, so the screen changes
 * only once the caller notifies the adapter. getItemViewType picks the card kind from the position
 * and that state, and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills
 * the card using TryingCalculation, ChildCalculation or PregnentCalculation plus size and photo
 * lookups from XmlRead. Taps on any card are passed to the optional HomeListAdapterListener.
 */
package com.calnovel.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.TryObject;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.ChildCalculation;
import com.fenvezo.PregnentCalculation;
import com.fenvezo.TryingCalculation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.utility.view.DateUtility;

import java.util.LinkedList;
import java.util.List;

public class HomeFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder;
     * getItemViewType only ever returns one of these three.
     */
    private int TYPE_TRYING = 0;
    private int TYPE_CHILD = 1;
    private int TYPE_MORE = 2;
    private String TAG = "HomeJobListAdapter";
    private Context context;
    private TryObject tryObject;
    private List<ChildObject> childArrayList;
    private XmlRead xmlRead;
    /**
     * Chooses how born-child names and images are read: "isUser" uses getName and loads
     * getChildImage with Picasso, "isGuestUser" uses the first and last name fields and decodes
     * getChildImage as Base64. For any other value both steps are skipped, so the name view keeps
     * its old text.
     */
    private String isGuestUser = "";
    private String[] monthStr = {"Jan", "Feb", "Mar", "Apr", "Mai", "Juni", "Juli", "Aug", "Sept", "Okt", "Nov", "Des"};

    // =========== create constructor =========
    public HomeFragAdapter(Context context, XmlRead xmlRead, String isGuestUser) {
        // There is no trying card until setTrying is given a non-null object.
        tryObject = null;
        childArrayList = new LinkedList<ChildObject>();
        this.context = context;
        this.xmlRead = xmlRead;
        this.isGuestUser = isGuestUser;
    }

    //========== create List to get Items ============
    public List<ChildObject> getDataList() {
        // Returns the adapter's own list rather than a copy, so changes made through it change
        // what is shown.
        return this.childArrayList;
    }

    /**
     * Replaces the current entries with the references from the given list and keeps this
     * adapter's own list instance. The argument must not be null. Passing the list returned by
     * getDataList empties it, because it is cleared before it is read.
     */
    public void addChildS(List<ChildObject> childArrayList) {
        if (this.childArrayList != null) {
            this.childArrayList.clear();
            for (int i = 0; i < childArrayList.size(); i++) {
                this.childArrayList.add(childArrayList.get(i));
            }
        }
    }

    /**
     * A null argument is ignored, so an existing trying entry stays; deleteTrying is the only way
     * to remove it.
     */
    public void setTrying(TryObject tryObject) {
        if (tryObject != null) {
            this.tryObject = tryObject;
        }
    }

    public void addChild(ChildObject childObject) {
        // Appends at the end of the list, so the new card appears just before the add card.
        childArrayList.add(childObject);
    }

    /**
     * Afterwards position 0 shows the first child again, or the add card if the list is empty.
     */
    public void deleteTrying() {
        if (tryObject != null) {
            tryObject = null;
        }
    }

    //HomeListAdapterListener interface
    private HomeFragAdapter.HomeListAdapterListener mListener = null;

    /**
     * Removes the first element equal to the argument by ChildObject's equals; if none matches,
     * nothing changes.
     */
    public void deleteChild(ChildObject childObject) {
        childArrayList.remove(childObject);
    }

    public void clearItems() {
        childArrayList.clear();
    }

    @Override
    public int getItemCount() {
        // One card per child plus the add card, e.g. 3 children give 4 cards. A trying entry adds
        // no card of its own, because it takes over position 0.
        return childArrayList == null ? 0 : childArrayList.size() + 1;
    }

    // return the type of the view that will be needed
    @Override
    public int getItemViewType(int position) {
        // Example with 3 children and no trying entry: positions 0, 1 and 2 are CHILD and 3 is
        // MORE. With a trying entry, position 0 becomes TRYING while 1, 2 and 3 stay CHILD, CHILD,
        // MORE. With an empty list, position 0 is MORE, or TRYING if a trying entry exists; in
        // that case the count of 1 leaves no add card.
        if (position == 0) {
            if (tryObject != null) {
                return this.TYPE_TRYING;
            } else if (childArrayList == null) {
                return TYPE_MORE;
            } else if (childArrayList.size() > position) {
                return TYPE_CHILD;
            } else {
                return TYPE_MORE;
            }
        } else {
            if (childArrayList.size() > position) {
                return TYPE_CHILD;
            } else {
                return TYPE_MORE;
            }
        }
    }

    //====================== view holder ==========================//
    public class TryingViewHolder extends RecyclerView.ViewHolder {
        CardView cardviewTrying;
        AppCompatTextView tvTryingMonthACtxt;
        AppCompatTextView tvDateACtxt;
        AppCompatTextView tvTryingACtxt_1;
        AppCompatTextView tvTryingACtxt_2;

        public TryingViewHolder(View view) {
            super(view);
            tvDateACtxt = (AppCompatTextView) view.findViewById(R.id.tv_date_actxt);
            tvTryingMonthACtxt = (AppCompatTextView) view.findViewById(R.id.tv_month_actv);
            tvTryingACtxt_1 = (AppCompatTextView) view.findViewById(R.id.tv_trying_actxt_1);
            tvTryingACtxt_2 = (AppCompatTextView) view.findViewById(R.id.tv_trying_actxt_2);
            cardviewTrying = (CardView) view.findViewById(R.id.cardview_trying);
        }
    }

    /**
     * Used for both born-child rows and pregnancy rows; the child status checked in
     * onBindViewHolder decides how it is filled.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView child_name, tv_age, tv_weight, tv_length;
        AppCompatImageView thumbnail;
        CardView cardView;

        public ChildViewHolder(View view) {
            super(view);
            child_name = (AppCompatTextView) view.findViewById(R.id.tv_child_name);
            thumbnail = (AppCompatImageView) view.findViewById(R.id.profile_image_civ);
            tv_age = (AppCompatTextView) view.findViewById(R.id.tv_age);
            tv_weight = (AppCompatTextView) view.findViewById(R.id.tv_weight);
            tv_length = (AppCompatTextView) view.findViewById(R.id.tv_length);
            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }

    /**
     * Holds only the card, so the add row can take taps.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        AddViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // viewType comes from getItemViewType, so one of these three branches matches.
        if (viewType == TYPE_TRYING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_frag_trying_item, parent, false);
            return new TryingViewHolder(view);
        } else if (viewType == TYPE_CHILD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_frag_item, parent, false);
            return new ChildViewHolder(view);
        } else if (viewType == TYPE_MORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_barn_gravid, parent, false);
            return new AddViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderFragment, final int position) {
        // The holder's class decides the branch, and it matches the layout chosen in
        // onCreateViewHolder for this position's type.
        if (holderFragment instanceof HomeFragAdapter.TryingViewHolder) {
            HomeFragAdapter.TryingViewHolder tryingViewHolder = (HomeFragAdapter.TryingViewHolder) holderFragment;
            String tryingDate = tryObject.getTryingDate();
            String cycleLength = tryObject.getCycleLength();

            TryingCalculation tryingCalculation = new TryingCalculation(context);
            // tryingCalculate has to run first, because it fills the tvTryingMonth and
            // tvTryingDate fields read below.
            tryingCalculation.tryingCalculate(tryingDate, cycleLength);

            tryingViewHolder.tvTryingMonthACtxt.setText(tryingCalculation.tvTryingMonth);
            // The day number is shown with a trailing period, e.g. 14 becomes "14.".
            tryingViewHolder.tvDateACtxt.setText("" + tryingCalculation.tvTryingDate + ".");

            tryingViewHolder.cardviewTrying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the trying entry and the position captured when this card was
                        // bound.
                        mListener.onItemTryingClick(tryObject, position);
                    }
                }
            });
        } else if (holderFragment instanceof HomeFragAdapter.ChildViewHolder) {
            HomeFragAdapter.ChildViewHolder childViewHolder = (HomeFragAdapter.ChildViewHolder) holderFragment;
            // Uses the adapter position as the list index; with a TryObject the list's first entry
            // is the trying entry, shown by the trying card at position 0.
            final ChildObject childObject = childArrayList.get(position);
            // Hidden first because a recycled holder may still show an image from another row;
            // later steps show it again only when an image is available.
            childViewHolder.thumbnail.setVisibility(View.GONE);
            //===========
            if (childObject.getChildStatus().equals("1")) {
                // An empty result from the date conversion is treated the same as a missing date,
                // so the placeholder name is set and age, weight and length are cleared.
                if (childObject.getChildDob() == null || childObject.getChildDob().equals("") || (DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob())).equals("")) {
                    childViewHolder.child_name.setText(context.getString(R.string.not_name_txt));
                    childViewHolder.tv_age.setText("");
                    childViewHolder.tv_weight.setVisibility(View.GONE);
                    childViewHolder.tv_length.setVisibility(View.GONE);
                } else {
                    String childDob = childObject.getChildDob();
                    ChildCalculation childCalculation = new ChildCalculation(context);
                    // The age parts are read from ChildCalculation's fields afterwards, so this
                    // call must come before them.
                    childCalculation.childCalculate(childDob);
                    //set name
                    if (isGuestUser.equals("isUser")) {
                        try {
                            String name = childObject.getName();
                            // A null name throws on equals and is caught below, so it also gets
                            // the placeholder.
                            if (name.equals("")) {
                                childViewHolder.child_name.setText(context.getString(R.string.not_name_txt));
                            } else {
                                childViewHolder.child_name.setText(name);
                            }
                        } catch (Exception e) {
                            childViewHolder.child_name.setText(context.getString(R.string.not_name_txt));
                        }
                    } else if (isGuestUser.equals("isGuestUser")) {
                        try {
                            // The joined text equals a single space only when both names are
                            // empty. For example, a first name "X" with an empty last name gives
                            // "X ", which shows just "X", because only the first name is
                            // displayed.
                            String nameStr = childObject.getChildName() + " " + childObject.getChildLastName();
                            if (nameStr.equals(" ")) {
                                childViewHolder.child_name.setText(context.getString(R.string.not_name_txt));
                            } else {
                                childViewHolder.child_name.setText(childObject.getChildName());
                            }
                        } catch (Exception e) {
                            childViewHolder.child_name.setText(context.getString(R.string.not_name_txt));
                        }

                    }
                    String cDobYear = childCalculation.cDobYear;//year
                    String cDobMonth = childCalculation.cDobMonth;//month
                    String cDobDate = childCalculation.cDobDate;//date
                    String cDOB = childCalculation.cDOB;
                    Integer cYears = childCalculation.cYears;
                    Integer cMonths = childCalculation.cMonths;
                    // cYears, cMonths and cDays are unboxed in the comparisons below, so
                    // childCalculate must have set them.
                    Integer cDays = childCalculation.cDays;
                    //====================
                    if (cYears > 0) {
                        childViewHolder.tv_age.setText(cYears + " " + context.getString(R.string.years) + ", " + cMonths + " " + context.getString(R.string.month) + ", " + cDays + " " + context.getString(R.string.days));
                        //+++++++++++++++++++++++  Year +++++++++++++++++++++++++//
                        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                            // Made visible again because a recycled holder may have them hidden;
                            // each lookup below hides its row again if it fails.
                            childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                            childViewHolder.tv_length.setVisibility(View.VISIBLE);

                            // Age is rounded up to whole months: 2 years, 3 months and 5 days give
                            // 24 + 3 = 27, plus 1 for the spare days, so 28 is looked up.
                            int months = 12 * cYears + cMonths;
                            if (cDays >= 1) {
                                months = months + 1;
                            }
                            // Lookups are capped at month 36: 3 years and 1 month with no spare
                            // days give 37, which uses the "36" entry.
                            if (months > 36) {
                                try {
                                    String months_1_weight = xmlRead.getMonthwiseWeight_1("36");
                                    childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                                    String weightStr = "" + context.getString(R.string.average_weight_txt) + ": " + months_1_weight;
                                    childViewHolder.tv_weight.setText(weightStr);
                                    childViewHolder.tv_weight.setAllCaps(false);
                                } catch (Exception e) {
                                    childViewHolder.tv_weight.setText("");
                                    childViewHolder.tv_weight.setVisibility(View.GONE);
                                }
                                try {
                                    String months_1_length = xmlRead.getMonthwiseLength_1("36");
                                    childViewHolder.tv_length.setVisibility(View.VISIBLE);
                                    String lengthStr = "" + context.getString(R.string.average_length_txt) + ": " + months_1_length;
                                    childViewHolder.tv_length.setText(lengthStr);
                                    childViewHolder.tv_length.setAllCaps(false);
                                } catch (Exception e) {
                                    childViewHolder.tv_length.setText(" ");
                                    childViewHolder.tv_length.setVisibility(View.GONE);
                                }

                            } else {
                                try {
                                    String months_1_weight = xmlRead.getMonthwiseWeight_1(String.valueOf(months));
                                    childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                                    String weightStr = "" + context.getString(R.string.average_weight_txt) + ": " + months_1_weight;
                                    childViewHolder.tv_weight.setText(weightStr);
                                    childViewHolder.tv_weight.setAllCaps(false);
                                } catch (Exception e) {
                                    childViewHolder.tv_weight.setText("");
                                    childViewHolder.tv_weight.setVisibility(View.GONE);
                                }
                                try {
                                    String months_1_length = xmlRead.getMonthwiseLength_1(String.valueOf(months));
                                    childViewHolder.tv_length.setVisibility(View.VISIBLE);
                                    String lengthStr = "" + context.getString(R.string.average_length_txt) + ": " + months_1_length;
                                    childViewHolder.tv_length.setText(lengthStr);
                                    childViewHolder.tv_length.setAllCaps(false);
                                } catch (Exception e) {
                                    childViewHolder.tv_length.setText(" ");
                                    childViewHolder.tv_length.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            childViewHolder.tv_weight.setVisibility(View.GONE);
                            childViewHolder.tv_length.setVisibility(View.GONE);
                        }


                    } else if (cMonths > 0) {
                        childViewHolder.tv_age.setText(cMonths + " " + context.getString(R.string.month) + ", " + cDays + " " + context.getString(R.string.days));
                        //+++++++++++++++++++++++  Month +++++++++++++++++++++++++//
                        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                            childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                            childViewHolder.tv_length.setVisibility(View.VISIBLE);

                            // Same rounding without years: 4 months and 0 days look up "4", while
                            // 4 months and 2 days look up "5".
                            int months = cMonths;
                            if (cDays >= 1) {
                                months = months + 1;
                            }
                            try {
                                String months_1_weight = xmlRead.getMonthwiseWeight_1(String.valueOf(months));
                                childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                                String weightStr = "" + context.getString(R.string.average_weight_txt) + ": " + months_1_weight;
                                childViewHolder.tv_weight.setText(weightStr);
                                childViewHolder.tv_weight.setAllCaps(false);
                            } catch (Exception e) {
                                childViewHolder.tv_weight.setText("");
                                childViewHolder.tv_weight.setVisibility(View.GONE);
                            }
                            try {
                                String months_1_length = xmlRead.getMonthwiseLength_1(String.valueOf(months));
                                childViewHolder.tv_length.setVisibility(View.VISIBLE);
                                String lengthStr = "" + context.getString(R.string.average_length_txt) + ": " + months_1_length;
                                childViewHolder.tv_length.setText(lengthStr);
                                childViewHolder.tv_length.setAllCaps(false);
                            } catch (Exception e) {
                                childViewHolder.tv_length.setText(" ");
                                childViewHolder.tv_length.setVisibility(View.GONE);
                            }

                        } else {
                            childViewHolder.tv_weight.setVisibility(View.GONE);
                            childViewHolder.tv_length.setVisibility(View.GONE);
                        }
                    } else {
                        // Under one month the age is shown in days and the sizes for month "1" are
                        // used.
                        childViewHolder.tv_age.setText(cDays + " " + context.getString(R.string.days));
                        //+++++++++++++++++++++++  days +++++++++++++++++++++++++//
                        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
                            try {
                                String months_1_weight = xmlRead.getMonthwiseWeight_1("1");
                                childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                                String weightStr = "" + context.getString(R.string.average_weight_txt) + ": " + months_1_weight;
                                childViewHolder.tv_weight.setText(weightStr);
                                childViewHolder.tv_weight.setAllCaps(false);
                            } catch (Exception e) {
                                childViewHolder.tv_weight.setText("");
                                childViewHolder.tv_weight.setVisibility(View.GONE);
                            }
                            try {
                                String months_1_length = xmlRead.getMonthwiseLength_1("1");
                                childViewHolder.tv_length.setVisibility(View.VISIBLE);
                                String lengthStr = "" + context.getString(R.string.average_length_txt) + ": " + months_1_length;
                                childViewHolder.tv_length.setText(lengthStr);
                                childViewHolder.tv_length.setAllCaps(false);
                            } catch (Exception e) {
                                childViewHolder.tv_length.setText(" ");
                                childViewHolder.tv_length.setVisibility(View.GONE);
                            }
                        } else {
                            childViewHolder.tv_weight.setVisibility(View.GONE);
                            childViewHolder.tv_length.setVisibility(View.GONE);
                        }
                    }
                }

                //Set Image.
                if (isGuestUser.equals("isUser")) {
                    if (childObject.getChildImage() == null || (childObject.getChildImage()).equalsIgnoreCase("")) {
                        childViewHolder.thumbnail.setVisibility(View.GONE);
                    } else {
                        childViewHolder.thumbnail.setVisibility(View.VISIBLE);
                        // The image string is passed to Picasso as a location and scaled to 200 by
                        // 200; both callbacks are empty, so nothing happens on success or failure.
                        Picasso.with(context).load(childObject.getChildImage()).priority(Picasso.Priority.HIGH).resize(200, 200).into(childViewHolder.thumbnail, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                } else if (isGuestUser.equals("isGuestUser")) {
                    // An empty or null image leaves the thumbnail hidden from the reset at the top
                    // of this branch.
                    if (childObject.getChildImage() == null || (childObject.getChildImage()).equals("")) {
                    } else {
                        childViewHolder.thumbnail.setVisibility(View.VISIBLE);
                        // Guest images are kept inline as Base64 text and decoded on every bind.
                        // If the bytes are not an image, decodeByteArray returns null and the
                        // thumbnail is shown empty.
                        byte[] decodedString = Base64.decode(childObject.getChildImage(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        childViewHolder.thumbnail.setImageBitmap(decodedByte);
                    }

                }
            }
            //===========
            else {
                // A missing or unparsable due date leaves the pregnancy row with its texts cleared
                // and only the click handler bound.
                if (childObject.getChildDob() == null || (childObject.getChildDob()).equals("") || (DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob())).equals("")) {
                    childViewHolder.child_name.setText("");
                    childViewHolder.tv_age.setText("");
                    childViewHolder.tv_weight.setVisibility(View.GONE);
                    childViewHolder.tv_length.setVisibility(View.GONE);
                } else {
                    String childDob = childObject.getChildDob();
                    // weekn and days are read from PregnentCalculation's fields, so
                    // pregnantCalculate must run before them.
                    PregnentCalculation pregnentCalculation = new PregnentCalculation(context);
                    pregnentCalculation.pregnantCalculate(childDob);
                    Integer weekn = pregnentCalculation.weekn;
                    Integer days = pregnentCalculation.days;

                    //set name
                    if (childObject.getChildName() == null || childObject.getChildName().equals("")) {
                        childViewHolder.child_name.setText(context.getString(R.string.pregnancy_txt));
                    } else {
                        childViewHolder.child_name.setText(context.getString(R.string.pregnancy_txt));
                    }
                    // Shows the uke string followed by week and day, e.g. weekn 20 and days 3 give
                    // "20 + 3" after it.
                    childViewHolder.tv_age.setText(context.getString(R.string.uke) + " " + weekn.toString() + " + " + days);
                    //====================
                    try {
                        // Lookups are keyed by the week number as text; an empty result or an
                        // exception hides the row.
                        String weight = xmlRead.getWeekWiseWeight(weekn.toString());
                        if (weight.equals("")) {
                            childViewHolder.tv_weight.setVisibility(View.GONE);
                        } else {
                            childViewHolder.tv_weight.setVisibility(View.VISIBLE);
                            // Every "g" is removed from the stored weight and the rest trimmed
                            // before the unit text is added, so a stored "300 g" shows as "300"
                            // followed by preg_weight_data_txt.
                            childViewHolder.tv_weight.setText("" + context.getString(R.string.child_weight_txt) + ": " + (weight.replace("g", "")).trim() + " " + context.getString(R.string.preg_weight_data_txt));
                        }
                    } catch (Exception e) {
                        childViewHolder.tv_weight.setVisibility(View.GONE);
                    }

                    try {
                        String length = xmlRead.getWeekWiseLength(weekn.toString());
                        if (length.equals("")) {
                            childViewHolder.tv_length.setVisibility(View.GONE);
                        } else {
                            childViewHolder.tv_length.setVisibility(View.VISIBLE);
                            childViewHolder.tv_length.setText("" + context.getString(R.string.child_lenght_txt) + ": " + length);
                        }
                    } catch (Exception e) {
                        childViewHolder.tv_length.setVisibility(View.GONE);
                    }

                    // A failed photo lookup is swallowed and leaves imageName null, which keeps
                    // the thumbnail hidden.
                    String imageName = null;
                    try {
                        imageName = xmlRead.getWeekWisePhoto(weekn.toString());
                    } catch (Exception e) {
                    }
                    if (imageName == null || imageName.equalsIgnoreCase("")) {
                        childViewHolder.thumbnail.setVisibility(View.GONE);
                    } else {
                        // Photos are bundled app assets; NetworkPolicy.OFFLINE makes Picasso serve
                        // the request without going to the network.
                        String image_path = "file:///android_asset/images/week_by_week/" + imageName;
                        childViewHolder.thumbnail.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(image_path).networkPolicy(NetworkPolicy.OFFLINE).priority(Picasso.Priority.HIGH).resize(200, 200).into(childViewHolder.thumbnail);
                    }
                }
            }

            //on Click.
            childViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Passes the ChildObject and the position captured when this card was
                        // bound.
                        mListener.onItemClick(childObject, position);
                    }
                }
            });
        } else if (holderFragment instanceof HomeFragAdapter.AddViewHolder) {
            HomeFragAdapter.AddViewHolder addViewHolder = (HomeFragAdapter.AddViewHolder) holderFragment;

            addViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The flag is true when a trying entry exists or the first child's status
                        // is "2". It is false otherwise, including an empty list; e.g. no trying
                        // entry and a first entry with status "1" give false.
                        if (tryObject != null) {
                            mListener.onAddItemClick(true);
                        } else if (childArrayList != null && childArrayList.size() > 0) {
                            ChildObject childObject = (ChildObject) childArrayList.get(0);
                            if (childObject.getChildStatus().equals("2")) {
                                mListener.onAddItemClick(true);
                            } else {
                                mListener.onAddItemClick(false);
                            }
                        } else {
                            mListener.onAddItemClick(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; null turns tap reporting off, since every click handler
     * checks for null.
     */
    public void setListener(HomeListAdapterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives taps on child and pregnancy cards, on the trying card and on the add card, the last
     * with the flag worked out in the add card's handler.
     */
    public interface HomeListAdapterListener {
        void onItemClick(ChildObject chidObject, int position);

        void onItemTryingClick(TryObject tryObject, int position);

        void onAddItemClick(boolean flagStatus);
    }

}
