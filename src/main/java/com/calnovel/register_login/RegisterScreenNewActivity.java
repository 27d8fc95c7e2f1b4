/*
 * Runs the registration screen: the user types name, email and phone, accepts the terms, and
 * records at least one family status (trying, pregnant, or one or more born children) before
 * sending. Each status is entered in a fragment added over the form in fl_container_reg, and the
 * fragment hands its result back through the public setters below, which store it in
 * guestTryingObject, guestChildObject or guestChildObjectList, redraw the matching row, and pop
 * the editors with onBackPressed. reg() validates the form and builds one EbookService.addCustomer
 * request from that shared state. Once the customer is fetched with the access token,
 * serviceCallBackGetCustomer writes the customer, children, trying data and login status to the
 * local database and opens the next screen.
 */
package com.calnovel.register_login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.home.ChildAddEditFragment;
import com.calnovel.home.PregChildAddUpdateFragment;
import com.calnovel.xmlread.XmlRead;
import com.fenvezo.PregnentCalculation;
import com.fenvezo.TryingCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garreTra.ApplicationServiceRequestHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.ActivityController;
import com.utility.DialogUtility;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;
import com.utility.view.DateUtility;
import com.utility.view.SwipeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterScreenNewActivity extends AppCompatActivity {

    String TAG = RegisterScreenNewActivity.class.getSimpleName();
    private AppCompatImageButton btnBack;
    private CustomButton btnLogin;
    private AppCompatEditText et_name, et_email, et_phone;
    private AppCompatTextView tv_termin,tv_days,tv_week;
    private CustomTextView tv_header;
    /**
     * Reassigned on each isEmailValid call, and matched against pattern, which onCreate sets to
     * the platform email pattern before any validation can run.
     */
    private Matcher matcher;
    private Pattern pattern;
    private Switch term_switch1;
    private AppCompatTextView term_info_actv;
    private AppCompatTextView reg_yourself_actv;
    private LinearLayout user_status_ll, rl_trying, ll_unborn_child;
    private AppCompatTextView trying_actv, preg_n_actv, child_actv, tvDateACtxt,tvTryingMonthACtxt,tvTryingACtxt_1,tvTryingACtxt_2;
    private View view_1;

    //horizontal remove view
    private SwipeLayout trying_ll_2;
    private TextView deleteTxt_trying;
    private ImageView deleteIcon_trying;
    public RelativeLayout viewBackground;
    public RelativeLayout viewForeground;
    private ImageView removeIcon_trying;
    /**
     * Edit-mode flag for the header button: true while remove icons are shown and the button reads
     * "done", false while it reads "edit".
     */
    private boolean removeIcon = false;

    //unborn child view
    //horizontal remove view
    private SwipeLayout unborn_child_ll;
    private ImageView deleteIcon_preg;
    private TextView deleteTxt_preg;
    private ImageView removeIcon_preg;
    private AppCompatImageView iv_unbornChildProfileImage;
    //add child
    private LinearLayout add_barn_child_ll, child_list_view_ll;
    private AppCompatTextView tv_addChild_actv;

    private FrameLayout fl_container_reg;
    /**
     * mFragmentTransaction is replaced in every addFragment call, because a committed
     * FragmentTransaction cannot be committed again.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Non-null once the trying editor has returned data. It is cleared by either trying delete
     * path, and it is checked before the unborn child and the child list wherever the code
     * branches on status, so in reg() it decides which request body is built.
     */
    private GuestTryingObject guestTryingObject;
    /**
     * The unborn child from the pregnancy editor. It is set by updateRegHomeScreenPage and cleared
     * by the pregnancy delete paths.
     */
    private GuestChildObject guestChildObject;
    /**
     * Born children in display order. addChildInLL rebuilds one row per entry and tags each row
     * with its list index, so row tags and list positions agree only until the list changes again.
     */
    private List<GuestChildObject> guestChildObjectList = new ArrayList<>();
    /**
     * Saved by callServiceForCustomerDetails before the customer request is sent, and later
     * written into the stored customer and the login status row.
     */
    private String accessToken = "";
    /**
     * Passed to the next activity under the key "cid".
     */
    private int customerNumber = 0;
    private String[] monthStrBVN = new String[]{"JANUAR", "FEBRUAR", "MARS",
            "APRIL", "MAI", "JUNI", "JULI", "AUGUST", "SEPTEMBER", "OKTOBER",
            "NOVEMBER", "DESEMBER"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_screen_new);


        /*
         * analytics screen tracking
         * */
        Tracker mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        // Reports a screen view to Google Analytics under a fixed screen name, sent once per
        // onCreate.
        mTracker.setScreenName("RegisterScreenActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        /*
         * flurry Analytics Screen Entry counts
         * */
        FlurryAgent.onStartSession(this);
        ((MyApplication) getApplicationContext()).clearImageMap();
        ((MyApplication) getApplicationContext()).setImageUri(null);
        pattern = Patterns.EMAIL_ADDRESS;
        init_view();
        setValues();
    }

    /**
     * The header's right button is reused as an edit/done toggle rather than a login action. It
     * starts invisible and is shown through save_visible_hide only when some status data exists.
     */
    private void header_view() {
        btnLogin = (CustomButton) findViewById(R.id.btn_login);
        btnLogin.setText(getString(R.string.edit_txt));
        save_visible_hide(false);
        btnBack = (AppCompatImageButton) findViewById(R.id.btn_back);
        tv_header = (CustomTextView) findViewById(R.id.tv_header);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first status found gets its own remove icon: trying, then the unborn
                // child, then children alone. Example: with trying data and two children, the
                // first tap shows the trying icon and both child icons and sets the label to done;
                // the second tap closes the trying swipe row, hides all icons and restores the
                // edit label.
                if (guestTryingObject != null) {
                    if (removeIcon == false) {
                        removeIcon = true;
                        btnLogin.setText(getString(R.string.done));
                        removeIcon_hideTrying(true);
                        childRemoveIcon(true);
                    } else if (removeIcon == true) {
                        removeIcon = false;
                        trying_ll_2.close(true);
                        btnLogin.setText(getString(R.string.edit_txt));
                        removeIcon_hideTrying(false);
                        childRemoveIcon(false);
                    }
                } else if (guestChildObject != null) {

                    if (removeIcon == false) {
                        removeIcon = true;
                        btnLogin.setText(getString(R.string.done));
                        removeIcon_hidePreg(true);
                        childRemoveIcon(true);
                    } else if (removeIcon == true) {
                        removeIcon = false;
                        unborn_child_ll.close(true);
                        btnLogin.setText(getString(R.string.edit_txt));
                        removeIcon_hidePreg(false);
                        childRemoveIcon(false);
                    }
                } else if (guestChildObjectList != null && guestChildObjectList.size() > 0) {

                    if (removeIcon == false) {
                        removeIcon = true;
                        btnLogin.setText(getString(R.string.done));
                        childRemoveIcon(true);
                    } else if (removeIcon == true) {
                        removeIcon = false;
                        btnLogin.setText(getString(R.string.edit_txt));
                        childRemoveIcon(false);
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 100 ms delay is applied before acting. If editor fragments are open, the
                // back button closes all of them and returns to the form; if none are open, it
                // finishes the activity and hands the exit to ActivityController.backFinish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            hideKeyboard();
                            removeAllFragment();
                            // The header button stays visible whenever any status (trying, unborn
                            // child, or at least one child) remains, and is hidden otherwise. The
                            // same check is repeated in the delete handlers, addChildInLL and
                            // onBackPressed.
                            if (guestTryingObject != null) {
                                save_visible_hide(true);
                            } else if (guestChildObject != null) {
                                save_visible_hide(true);
                            } else if (guestChildObjectList.size() > 0) {
                                save_visible_hide(true);
                            } else {
                                save_visible_hide(false);
                            }
                            frame_visible_hide(false);
                        } else {
                            finish();
                            ActivityController.backFinish(RegisterScreenNewActivity.this);
                        }
                    }
                },100);
            }
        });
    }

    private void init_view() {
        // header_view must run first: it finds btnLogin, and save_visible_hide, called from many
        // later paths, dereferences that field.
        header_view();
        fl_container_reg = (FrameLayout) findViewById(R.id.fl_container_reg);
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        et_name = (AppCompatEditText) findViewById(R.id.et_name);
        // Each field icon is wrapped with DrawableCompat before tinting, so the primary-colour
        // tint also applies on platform versions without native drawable tinting. The three blocks
        // differ only in icon and field.
        Drawable name_icon = getResources().getDrawable(R.drawable.user);
        Drawable wrappedName_icon = DrawableCompat.wrap(name_icon);
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        DrawableCompat.setTint(wrappedName_icon, colorPrimary);
        et_name.setCompoundDrawablesWithIntrinsicBounds(wrappedName_icon, null, null, null);
        et_email = (AppCompatEditText) findViewById(R.id.et_email);
        Drawable email_icon = getResources().getDrawable(R.drawable.envelope);
        Drawable wrappedEmail_icon = DrawableCompat.wrap(email_icon);
        int colorPrimaryEmail = getResources().getColor(R.color.colorPrimary);
        DrawableCompat.setTint(wrappedEmail_icon, colorPrimaryEmail);
        et_email.setCompoundDrawablesWithIntrinsicBounds(wrappedEmail_icon, null, null, null);
        et_phone = (AppCompatEditText) findViewById(R.id.et_phone);
        Drawable phone_icon = getResources().getDrawable(R.drawable.phone);
        Drawable wrappedPhone_icon = DrawableCompat.wrap(phone_icon);
        int colorPrimaryphone = getResources().getColor(R.color.colorPrimary);
        DrawableCompat.setTint(wrappedPhone_icon, colorPrimaryphone);
        et_phone.setCompoundDrawablesWithIntrinsicBounds(wrappedPhone_icon, null, null, null);

        term_switch1 = (Switch) findViewById(R.id.term_switch1);
        term_info_actv = (AppCompatTextView) findViewById(R.id.term_info_actv);
        reg_yourself_actv = (AppCompatTextView) findViewById(R.id.reg_yourself_actv);
        user_status_ll = (LinearLayout) findViewById(R.id.user_status_ll);
        trying_actv = (AppCompatTextView) findViewById(R.id.trying_actv);
        preg_n_actv = (AppCompatTextView) findViewById(R.id.preg_n_actv);
        child_actv = (AppCompatTextView) findViewById(R.id.child_actv);
        view_1 = findViewById(R.id.view_1);

        //trying horizontal delete
        rl_trying = (LinearLayout) findViewById(R.id.rl_trying);
        trying_ll_2 = (SwipeLayout) findViewById(R.id.trying_ll_2);
        deleteTxt_trying = (TextView) findViewById(R.id.delete_txt_trying);
        deleteIcon_trying = (ImageView) findViewById(R.id.delete_icon_trying);
        removeIcon_trying = (ImageView) findViewById(R.id.remove_icon_trying);
        // The remove icons stay hidden until the header button switches into edit mode.
        removeIcon_hideTrying(false);
        viewBackground = (RelativeLayout) findViewById(R.id.view_background);
        viewForeground = (RelativeLayout) findViewById(R.id.view_foreground);
        // The trying row reveals its delete controls by dragging from the right edge. In LayDown
        // mode the background with the delete icon and text stays in place while the foreground
        // slides over it.
        trying_ll_2.setShowMode(SwipeLayout.ShowMode.LayDown);
        trying_ll_2.addDrag(SwipeLayout.DragEdge.Right, viewBackground);
        tvDateACtxt = (AppCompatTextView) findViewById(R.id.tv_date_actxt);
        tvTryingMonthACtxt = (AppCompatTextView) findViewById(R.id.tv_month_actv);
        tvTryingACtxt_1 = (AppCompatTextView) findViewById(R.id.tv_trying_actxt_1);
        tvTryingACtxt_2 = (AppCompatTextView) findViewById(R.id.tv_trying_actxt_2);
        //preg horizontal delete
        ll_unborn_child = (LinearLayout) findViewById(R.id.ll_unborn_child);
        unborn_child_ll = (SwipeLayout) findViewById(R.id.unborn_child_ll);
        deleteIcon_preg = (ImageView) findViewById(R.id.delete_icon_preg);
        deleteTxt_preg = (TextView) findViewById(R.id.delete_txt_preg);
        removeIcon_preg = (ImageView) findViewById(R.id.remove_icon_preg);
        removeIcon_hidePreg(false);

        iv_unbornChildProfileImage = (AppCompatImageView) findViewById(R.id.profile_image_civ);
        tv_termin = (AppCompatTextView) findViewById(R.id.tv_termin);
        tv_days = (AppCompatTextView) findViewById(R.id.tv_days);
        tv_week = (AppCompatTextView) findViewById(R.id.tv_week);

        //add child
        add_barn_child_ll = (LinearLayout) findViewById(R.id.add_barn_child_ll);
        tv_addChild_actv = (AppCompatTextView) findViewById(R.id.tv_addChild_actv);
        child_list_view_ll = (LinearLayout) findViewById(R.id.child_list_view_ll);
        // Starts with only the status chooser visible. The trying row, unborn row and add-child
        // area stay GONE until a status is recorded.
        setUserStatusView();

        /*
        * click action
        * */
        trying_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        frame_visible_hide(true);
                        tv_header.setText(getResources().getString(R.string.user_status_2));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChildTrying", true);
                        bundle.putString("isGuestUser", "isReg");
                        bundle.putBoolean("trying", true);
                        PregChildAddUpdateFragment pregChildAddUpdateFragment = PregChildAddUpdateFragment.newInstance(bundle);
                        addFragment(pregChildAddUpdateFragment, true, PregChildAddUpdateFragment.class.getName());
                        save_visible_hide(false);
                    }
                }, 100);
            }
        });
        // Same editor as the trying entry, but "trying" is false, so the fragment is opened for a
        // new pregnancy instead.
        preg_n_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        frame_visible_hide(true);
                        tv_header.setText(getResources().getString(R.string.user_status_4));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChildTrying", true);
                        bundle.putString("isGuestUser", "isReg");
                        bundle.putBoolean("trying", false);
                        PregChildAddUpdateFragment pregChildAddUpdateFragment = PregChildAddUpdateFragment.newInstance(bundle);
                        addFragment(pregChildAddUpdateFragment, true, PregChildAddUpdateFragment.class.getName());
                        save_visible_hide(false);
                    }
                }, 100);
            }
        });
        // Tapping the filled trying row reopens the editor in edit mode, passing the current
        // guestTryingObject under "reg_trying_data".
        trying_ll_2.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame_visible_hide(true);
                        tv_header.setText(getResources().getString(R.string.user_status_2));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChildTrying", false);
                        bundle.putString("isGuestUser", "isReg");
                        bundle.putBoolean("trying", true);
                        bundle.putSerializable("reg_trying_data", guestTryingObject);
                        PregChildAddUpdateFragment pregChildAddUpdateFragment = PregChildAddUpdateFragment.newInstance(bundle);
                        addFragment(pregChildAddUpdateFragment, true, PregChildAddUpdateFragment.class.getName());
                        save_visible_hide(false);
                    }
                }, 100);
            }
        });

        // Deleting is a two-step timed sequence: after 300 ms the swipe row is closed with
        // animation, and 300 ms later the trying data is cleared, the status chooser is shown
        // again and the row is hidden. The second delay lets the animated close run before the row
        // goes GONE.
        deleteIcon_trying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trying_ll_2.close(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                guestTryingObject = null;
                                user_status_ll.setVisibility(View.VISIBLE);
                                rl_trying.setVisibility(View.GONE);
                                allChildViewRemoveByTryingDelete();
                                // guestTryingObject was just set to null, so the header button
                                // stays visible only when an unborn child or at least one born
                                // child remains.
                                if (guestTryingObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObjectList.size() > 0) {
                                    save_visible_hide(true);
                                } else {
                                    save_visible_hide(false);
                                }
                            }
                        }, 300);
                    }
                }, 300);

            }
        });
        // The delete text runs exactly the same sequence as the delete icon, so changes to one
        // must be copied to the other.
        deleteTxt_trying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trying_ll_2.close(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                guestTryingObject = null;
                                user_status_ll.setVisibility(View.VISIBLE);
                                rl_trying.setVisibility(View.GONE);
                                allChildViewRemoveByTryingDelete();
                                if (guestTryingObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObjectList.size() > 0) {
                                    save_visible_hide(true);
                                } else {
                                    save_visible_hide(false);
                                }
                            }
                        }, 300);
                    }
                }, 300);
            }
        });
        // The remove icon opens the swipe row programmatically, giving the same result as dragging
        // it open.
        removeIcon_trying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trying_ll_2.open();
            }
        });
        // Reopens the pregnancy editor in edit mode. It uses the same "reg_trying_data" key as the
        // trying row, but passes guestChildObject with "trying" false.
        unborn_child_ll.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame_visible_hide(true);
                        tv_header.setText(getResources().getString(R.string.user_status_4));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChildTrying", false);
                        bundle.putString("isGuestUser", "isReg");
                        bundle.putBoolean("trying", false);
                        bundle.putSerializable("reg_trying_data", guestChildObject);
                        PregChildAddUpdateFragment pregChildAddUpdateFragment = PregChildAddUpdateFragment.newInstance(bundle);
                        addFragment(pregChildAddUpdateFragment, true, PregChildAddUpdateFragment.class.getName());
                        save_visible_hide(false);
                    }
                }, 100);
            }
        });

        // Mirrors the trying delete: close the row after 300 ms, then after a further 300 ms clear
        // the unborn child, show the chooser again and hide the row.
        deleteIcon_preg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unborn_child_ll.close(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                guestChildObject = null;
                                user_status_ll.setVisibility(View.VISIBLE);
                                ll_unborn_child.setVisibility(View.GONE);
                                allChildViewRemoveByPregnantDelete();
                                if (guestTryingObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObjectList.size() > 0) {
                                    save_visible_hide(true);
                                } else {
                                    save_visible_hide(false);
                                }
                            }
                        }, 300);

                    }
                }, 300);
            }
        });

        // Identical to the pregnancy delete icon handler.
        deleteTxt_preg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unborn_child_ll.close(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                guestChildObject = null;
                                user_status_ll.setVisibility(View.VISIBLE);
                                ll_unborn_child.setVisibility(View.GONE);
                                allChildViewRemoveByPregnantDelete();
                                if (guestTryingObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObject != null) {
                                    save_visible_hide(true);
                                } else if (guestChildObjectList.size() > 0) {
                                    save_visible_hide(true);
                                } else {
                                    save_visible_hide(false);
                                }

                            }
                        }, 300);
                    }
                }, 300);
            }
        });
        // Opens the unborn-child swipe row so its delete controls become reachable.
        removeIcon_preg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unborn_child_ll.open();
            }
        });

        // Opens the child editor for a new born child from the status chooser.
        child_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        frame_visible_hide(true);
                        tv_header.setText(getResources().getString(R.string.children_txt));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChild", true);
                        bundle.putString("isGuestUser", "isReg");
                        ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundle);
                        addFragment(childAddEditFragment, true, ChildAddEditFragment.class.getName());
                        save_visible_hide(false);
                    }
                }, 100);

            }
        });
        // Opens the same new-child editor from the add-child area that appears once a status
        // exists. Unlike the chooser entry, it does not hide the keyboard first.
        tv_addChild_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame_visible_hide(true);
                        tv_header.setText(getResources().getString(R.string.children_txt));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNewChild", true);
                        bundle.putString("isGuestUser", "isReg");
                        ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundle);
                        addFragment(childAddEditFragment, true, ChildAddEditFragment.class.getName());
                        save_visible_hide(false);
                    }
                }, 100);

            }
        });

        reg_yourself_actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reg();
            }
        });


    }

    private void setValues() {
        // Sets the default title and makes part of the terms text a link that opens the terms
        // address from resources through ACTION_VIEW.
        tv_header.setText(getResources().getString(R.string.regTitle));
        // add term and condition url
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.txt_tnc3));
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.term_condition)));
                startActivity(intent1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Underlines the link text; the colour keeps the TextPaint default.
                ds.setUnderlineText(true);
            }
        };
        // The link covers a fixed character range of txt_tnc3, with a different range per site.
        // The span flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. If the resource text changes, these
        // offsets must be moved by hand, and setSpan throws IndexOutOfBoundsException if an end
        // offset passes the string length.
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
            spannableString.setSpan(clickableSpan, 82, 104, 33);
        } else {
            spannableString.setSpan(clickableSpan, 64, 101, 33);
        }
        term_info_actv.setText(spannableString);
        // Without LinkMovementMethod a ClickableSpan receives no taps. The transparent highlight
        // removes the coloured box drawn while a link is pressed.
        term_info_actv.setMovementMethod(LinkMovementMethod.getInstance());
        term_info_actv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Gathers every problem into one dialog instead of stopping at the first, and returns true
     * only when there is none. Example: empty name, a malformed email, no status and the switch
     * off gives name, email, status and terms lines in that order. Focus moves to et_name, because
     * the name check runs after the email check and overwrites focusView.
     */
    private boolean userValidation() {
        // Reset errors.
        et_name.setError(null);
        et_email.setError(null);
        et_phone.setError(null);

        // Store values at the time of the login attempt.
        String nameStr = et_name.getText().toString().trim();
        String emailStr = et_email.getText().toString().trim();
        String phoneStr = et_phone.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;
        String emailMsgTxt = "";
        String nameMsgTxt = "";

        // A missing email and a malformed email produce different messages, and only one of them
        // can appear.
        if (TextUtils.isEmpty(emailStr)) {
            emailMsgTxt = getString(R.string.email_must_be_enter_txt) + "\n";
            focusView = et_email;
            cancel = true;
        } else {
            if (!isEmailValid(emailStr)) {
                String msg = getString(R.string.emailvalidcheck);
                emailMsgTxt = getString(R.string.emailvalidcheck) + "\n";
                focusView = et_email;
                cancel = true;
            }
        }
        if (TextUtils.isEmpty(nameStr)) {
            nameMsgTxt = getString(R.string.name_cannot_empty_txt) + "\n";
            focusView = et_name;
            cancel = true;
        }
        // name message is shown before the email message
        String msgTxt = nameMsgTxt + emailMsgTxt;
        // Any one status is enough: trying data, an unborn child, or at least one born child.
        if (!(guestTryingObject != null || guestChildObject != null || guestChildObjectList.size() > 0)) {
            msgTxt += getString(R.string.enter_status_either_T_P_C_txt) + "\n";
            cancel = true;
        }
        if (!term_switch1.isChecked()) {
            msgTxt += getString(R.string.accept_term_condition_txt) + "\n";
            cancel = true;
        }
        // focusView is null when only the status or terms checks failed, so focus is left where it
        // is.
        if (cancel) {
            if (focusView != null)
                focusView.requestFocus();
            DialogUtility.showMessageWithOk(getString(R.string.missing_invalidate_info_title), msgTxt, this);
        } else {
            return true;
        }
        return false;
    }

    private void reg() {

        // Runs 100 ms later on the main thread, after hiding the keyboard. If validation fails,
        // the dialog from userValidation is the only result and no request is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                if (userValidation()) {
                    if (!term_switch1.isChecked()) {
                        final String msgTxt = getString(R.string.enter_status_either_T_P_C_txt) + "\n" + getString(R.string.accept_term_condition_txt);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtility.showMessageWithOk(getString(R.string.missing_invalidate_info_title), msgTxt, RegisterScreenNewActivity.this);
                            }
                        }, 100);

                    } else {
                        {
                            String name = et_name.getText().toString().trim();
                            String email = et_email.getText().toString().trim();
                            String phone = et_phone.getText().toString().trim();

                            // The born-children array is built first and is attached to every
                            // request, whichever status branch is taken.
                            JSONArray children = new JSONArray();

                            if (guestChildObjectList.size() > 0) {
                                for (int i = 0; i < guestChildObjectList.size(); i++) {
                                    GuestChildObject guestChildObject = guestChildObjectList.get(i);
                                    String childName = "";
                                    // When both first and last name are empty strings, the join is
                                    // a single space, which is mapped to an empty name.
                                    childName = guestChildObject.getChildName() + " " + guestChildObject.getChildLastName();

                                    childName = (childName.equals(" ") ? "" : childName);
                                    try {
                                        JSONObject jsonObjectChild = new JSONObject();
                                        jsonObjectChild.put("name", childName);
                                        // The birth date string is sent as an integer. If it fails
                                        // to parse, the exception skips only that child, and the
                                        // other children are still added.
                                        jsonObjectChild.put("bdate", Integer.parseInt(guestChildObject.getChildDob()));
                                        jsonObjectChild.put("__class__", "ChildImport");
                                        jsonObjectChild.put("sex", "0");
                                        children.put(jsonObjectChild);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Only one request is built, chosen in priority order: trying data,
                            // then the unborn child, then born children only. Each carries the
                            // same customer fields (site, CustImport2 class, BVAPP form, name,
                            // email, phone).
                            if (guestTryingObject != null) {
                                // call trying service
                                try {
                                    /*
                                     * Call service EbookService.addCustomer for Trying
                                     * */
                                    JSONObject jsonObjectMain = new JSONObject();
                                    jsonObjectMain.put("site", AppConstant.APP_SITE);
                                    jsonObjectMain.put("method", "EbookService.addCustomer");
                                    jsonObjectMain.put("app_token", "YOUR_APP_TOKEN");
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("proj", AppConstant.APP_SITE);
                                    jsonObject.put("__class__", "CustImport2");
                                    jsonObject.put("form", "BVAPP");
                                    jsonObject.put("name", name.trim());
                                    jsonObject.put("email", email.trim());
                                    jsonObject.put("phone", phone.trim());
                                    // Cycle length and both trying dates must be integer strings.
                                    // A parse failure lands in the catch below, and then no
                                    // request is sent at all.
                                    jsonObject.put("trycyc", Integer.parseInt(guestTryingObject.getCycleLength()));
                                    jsonObject.put("trydate", Integer.parseInt(guestTryingObject.getTryingDate()));
                                    jsonObject.put("trydat2", Integer.parseInt(guestTryingObject.getTdat2()));
                                    jsonObject.put("children", children);

                                    JSONArray jsonArrayParam = new JSONArray();
                                    jsonArrayParam.put(jsonObject);
                                    jsonObjectMain.put("params", jsonArrayParam);
                                    // Constructing the handler is the only step taken to issue the
                                    // request. It receives this activity, the request id 9, a
                                    // progress message and the payload, and no reference to it is
                                    // kept.
                                    new ApplicationServiceRequestHandler(RegisterScreenNewActivity.this, 9, "Please wait...", jsonObjectMain);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (guestChildObject != null) {
                                // call pregnancy service
                                Log.e(TAG, "reg guestChildObject ::" + guestChildObject);
                                try {
                                    /*
                                     * Call service EbookService.addCustomer for Pregnancy
                                     * */
                                    JSONObject jsonObjectMain = new JSONObject();
                                    jsonObjectMain.put("site", AppConstant.APP_SITE);
                                    jsonObjectMain.put("method", "EbookService.addCustomer");
                                    jsonObjectMain.put("app_token", "YOUR_APP_TOKEN");
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("proj", AppConstant.APP_SITE);
                                    jsonObject.put("__class__", "CustImport2");
                                    jsonObject.put("form", "BVAPP");
                                    jsonObject.put("name", name.trim());
                                    jsonObject.put("email", email.trim());
                                    jsonObject.put("phone", phone.trim());

                                    String dob = guestChildObject.getChildDob();
                                    PregnentCalculation pregnantCalculation = new PregnentCalculation(RegisterScreenNewActivity.this);
                                    pregnantCalculation.pregnantCalculate(dob);

                                    String dDate = pregnantCalculation.terminDate;
                                    String childName = "";
                                    childName = guestChildObject.getChildName() + " " + guestChildObject.getChildLastName();
                                    childName = (childName.equals(" ") ? "" : childName);
                                    // The unborn child is appended after any born children in the
                                    // same array, with its date as bdate and no sex field.
                                    JSONObject jsonObjectChild = new JSONObject();
                                    jsonObjectChild.put("name", childName);
                                    jsonObjectChild.put("bdate", Integer.parseInt(guestChildObject.getChildDob()));
                                    jsonObjectChild.put("__class__", "ChildImport");
                                    children.put(jsonObjectChild);

                                    jsonObject.put("children", children);
                                    JSONArray jsonArrayParam = new JSONArray();
                                    jsonArrayParam.put(jsonObject);
                                    jsonObjectMain.put("params", jsonArrayParam);
                                    new ApplicationServiceRequestHandler(RegisterScreenNewActivity.this, 9, "Please wait...", jsonObjectMain);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Reached only when neither trying nor pregnancy data exists;
                                // validation has then guaranteed at least one born child in the
                                // array source.
                                try {
                                    /*
                                     * Call service EbookService.addCustomer for born children only
                                     * */
                                    JSONObject jsonObjectMain = new JSONObject();
                                    jsonObjectMain.put("site", AppConstant.APP_SITE);
                                    jsonObjectMain.put("method", "EbookService.addCustomer");
                                    jsonObjectMain.put("app_token", "YOUR_APP_TOKEN");
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("proj", AppConstant.APP_SITE);
                                    jsonObject.put("__class__", "CustImport2");
                                    jsonObject.put("form", "BVAPP");
                                    jsonObject.put("name", name.trim());
                                    jsonObject.put("email", email.trim());
                                    jsonObject.put("phone", phone.trim());

                                    jsonObject.put("children", children);
                                    JSONArray jsonArrayParam = new JSONArray();
                                    jsonArrayParam.put(jsonObject);
                                    jsonObjectMain.put("params", jsonArrayParam);
                                    new ApplicationServiceRequestHandler(RegisterScreenNewActivity.this, 9, "Please wait...", jsonObjectMain);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
            }
        }, 100);
    }

    public boolean isEmailValid(String email) {
        // matches() requires the whole string to fit the pattern, so any extra text around an
        // otherwise valid address fails. Callers pass trimmed input.
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the header, so the title does not
     * shift when the button is hidden.
     */
    private void save_visible_hide(boolean b) {
        if (b) {
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.INVISIBLE);
        }
    }

    private void removeIcon_hideTrying(boolean b) {
        if (b) {
            removeIcon_trying.setVisibility(View.VISIBLE);
        } else {
            removeIcon_trying.setVisibility(View.GONE);
        }
    }

    private void removeIcon_hidePreg(boolean b) {
        if (b) {
            removeIcon_preg.setVisibility(View.VISIBLE);
        } else {
            removeIcon_preg.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the container also restores the registration title, because every editor-opening path
     * replaces it with its own.
     */
    private void frame_visible_hide(boolean b) {
        if (b) {
            fl_container_reg.setVisibility(View.VISIBLE);
        } else {
            fl_container_reg.setVisibility(View.INVISIBLE);
            tv_header.setText(getResources().getString(R.string.regTitle));
        }
    }

    /**
     * The status area has four parts: chooser, trying row, unborn row and add-child area. These
     * three setters put them into a fixed combination. The trying and pregnant layouts also show
     * the add-child area, so born children can be added after a status is chosen.
     */
    private void setUserStatusView() {
        user_status_ll.setVisibility(View.VISIBLE);
        rl_trying.setVisibility(View.GONE);
        ll_unborn_child.setVisibility(View.GONE);
        add_barn_child_ll.setVisibility(View.GONE);
    }

    private void setTryingView() {
        user_status_ll.setVisibility(View.GONE);
        rl_trying.setVisibility(View.VISIBLE);
        ll_unborn_child.setVisibility(View.GONE);
        add_barn_child_ll.setVisibility(View.VISIBLE);
    }

    private void setPregnantView() {
        user_status_ll.setVisibility(View.GONE);
        rl_trying.setVisibility(View.GONE);
        ll_unborn_child.setVisibility(View.VISIBLE);
        add_barn_child_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Once a born child exists, the chooser's child entry and its divider are hidden, and further
     * children are added through the add-child area instead.
     */
    private void childAddView() {
        child_actv.setVisibility(View.GONE);
        view_1.setVisibility(View.GONE);
        add_barn_child_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the chooser's child entry. The add-child area stays visible only while the trying
     * or unborn row is still showing.
     */
    private void allChildRemoveView() {
        child_actv.setVisibility(View.VISIBLE);
        view_1.setVisibility(View.VISIBLE);
        if ((ll_unborn_child.getVisibility() == View.GONE) && (rl_trying.getVisibility() == View.GONE)) {
            add_barn_child_ll.setVisibility(View.GONE);
        } else {
            add_barn_child_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The object is stored before onBackPressed runs, because onBackPressed decides the header
     * button's visibility from these fields. TryingCalculation turns the start date and cycle
     * length into the month text and date text shown on the row.
     */
    public void setTryingDataInView(GuestTryingObject guestTryingObject) {

        this.guestTryingObject = guestTryingObject;
        setTryingView();
        String sdate = guestTryingObject.getTryingDate();
        String length = guestTryingObject.getCycleLength();
        TryingCalculation tryingCal = new TryingCalculation(RegisterScreenNewActivity.this);
        tryingCal.tryingCalculate(sdate, length);
        tvTryingMonthACtxt.setText(tryingCal.tvTryingMonth);

        // The calculated date is shown followed by a period.
        tvDateACtxt.setText(tryingCal.tvTryingDate + ".");
        onBackPressed();
    }

    // pregnancy user
    public void updateRegHomeScreenPage(GuestChildObject guestChild) {

        Log.e(TAG, "guestChildObject::" + guestChild.toString());
        guestChildObject = guestChild;
        setPregnantView();
        String dob = guestChild.getChildDob();
        PregnentCalculation pregnantCalculation = new PregnentCalculation(RegisterScreenNewActivity.this);
        pregnantCalculation.pregnantCalculate(dob);

        guestChild.getTermin1();
        guestChild.getTermin2();
        guestChild.getTermin3();
        guestChild.getActiveTab();
        guestChild.getActiveState();

        String year = pregnantCalculation.year;
        String month = pregnantCalculation.month;
        String date = pregnantCalculation.date;
        String terminDate = pregnantCalculation.terminDate;
        Integer dayn = pregnantCalculation.day;
        Integer weekne = pregnantCalculation.weekn;
        Integer daynay = pregnantCalculation.days;
        String weekn = weekne.toString();
        String day = dayn.toString();

        Log.e("ProfileAdapter", "hari : week " + weekne + " string " + weekn);
        Log.e("ProfileAdapter", "hari : date " + date + " month " + month + " year " + year);

        Integer.parseInt(month);

        //add date type
        String dateDisplay = DateUtility.convertDataToGivitDateFormatForChild(dob);

        tv_termin.setText(getResources().getString(R.string.preg_date_txt) + " " + dateDisplay);
        tv_days.setText("" + day);
        tv_days.setTextColor(getResources().getColor(R.color.home_text_color));
        // Shown as completed weeks plus remaining days; for example, weekn 12 and days 3 display
        // as "12 + 3".
        tv_week.setText(weekn + " + " + daynay);
        tv_week.setTextColor(getResources().getColor(R.color.home_text_color));
        // The week's picture name comes from XmlRead keyed by the week string. Any exception
        // leaves photoName null, and the image view then keeps whatever it showed before.
        XmlRead xmlReadObject = XmlRead.getXmlReadObject(this);
        String photoName = null;
        try {
            photoName = xmlReadObject.getWeekWisePhoto(weekn);
        } catch (Exception e) {

        }
        System.out.println("photo: " + photoName);
        if (photoName != null && !photoName.equalsIgnoreCase("")) {
            // The picture is loaded from the app's bundled assets, scaled to 200 by 200 at high
            // priority. Both Picasso callbacks are empty, so load failures are silent.
            String filename = "file:///android_asset/images/week_by_week/" + photoName;

            Picasso.with(RegisterScreenNewActivity.this).load(filename)
                    .priority(Picasso.Priority.HIGH)
                    .resize(200, 200)
                    .into(iv_unbornChildProfileImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        // Closes every open editor fragment and restores the form, as the other setters do.
        onBackPressed();
    }

    // child user
    public void setRegChildInView(GuestChildObject guestChild) {

        // New children are appended, so they appear at the end of the rebuilt list.
        guestChildObjectList.add(guestChild);
        childAddView();
        addChildInLL();
        onBackPressed();
    }

    /**
     * Every entry whose cid equals the returned child's cid is replaced. If none match, the list
     * is unchanged but the rows are still rebuilt and the editor closed.
     */
    public void updateRegChildInView(GuestChildObject guestChild) {

        for (int i = 0; i < guestChildObjectList.size(); i++) {
            if (guestChildObjectList.get(i).getCid().equals(guestChild.getCid())) {
                guestChildObjectList.set(i, guestChild);
            }
        }
        childAddView();
        addChildInLL();
        onBackPressed();
    }

    /**
     * Finds the last index whose cid matches the given child, removes that entry, then rebuilds
     * the rows and closes the editor.
     */
    public void removeChildForReg(GuestChildObject guestChild) {
        int indx = -1;
        for (int i = 0; i < guestChildObjectList.size(); i++) {
            if (guestChildObjectList.get(i).getCid().equals(guestChild.getCid())) {
                indx = i;
            }
        }

        guestChildObjectList.remove(indx);
        childAddView();
        addChildInLL();
        onBackPressed();
    }

    /**
     * Rebuilds every row from scratch after any list change, so each row's tag is its current list
     * index. It also refreshes the header button, using the same status rule as the delete
     * handlers.
     */
    private void addChildInLL() {
        child_list_view_ll.removeAllViews();

        if (guestTryingObject != null) {
            save_visible_hide(true);
        } else if (guestChildObject != null) {
            save_visible_hide(true);
        } else if (guestChildObjectList.size() > 0) {
            save_visible_hide(true);
        } else {
            save_visible_hide(false);
        }

        for (int i = 0; i < guestChildObjectList.size(); i++) {
            GuestChildObject guestChild = guestChildObjectList.get(i);
            View rowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reg_child_row,
                    null, false);
            SwipeLayout child_list_ll = (SwipeLayout) rowView.findViewById(R.id.child_list_ll);
            final int finalI = i;
            // The tag, not the captured loop index, is read back when the row is tapped or
            // deleted.
            child_list_ll.setTag(finalI);
            AppCompatTextView tv_child_name = (AppCompatTextView) rowView.findViewById(R.id.tv_child_name);
            AppCompatTextView tv_dob = (AppCompatTextView) rowView.findViewById(R.id.tv_dob);
            TextView deleteTxt_child = (TextView) rowView.findViewById(R.id.delete_txt_child);
            ImageView deleteIcon_child = (ImageView) rowView.findViewById(R.id.delete_icon_child);
            ImageView removeIcon_child = (ImageView) rowView.findViewById(R.id.remove_icon_child);
            // New rows start with the remove icon hidden.
            removeIcon_child.setVisibility(View.GONE);

            String childName = "";
            childName = guestChild.getChildName() + " " + guestChild.getChildLastName();

            childName = (childName.equals(" ") ? "" : childName);
            tv_child_name.setText(childName);
            tv_dob.setText(DateUtility.convertDataToDateFormat_dd_mm_yy(guestChild.getChildDob()));

            // After 300 ms, opens the child editor with the tapped child's entry from the list,
            // passing "isNewChild" false so the editor edits rather than creates.
            child_list_ll.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int position = (Integer) child_list_ll.getTag();
                            GuestChildObject cusChild = guestChildObjectList.get(position);
                            frame_visible_hide(true);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("children", cusChild);
                            bundle.putBoolean("isNewChild", false);
                            bundle.putString("isGuestUser", "isReg");
                            ChildAddEditFragment childAddEditFragment = ChildAddEditFragment.newInstance(bundle);
                            addFragment(childAddEditFragment, true, ChildAddEditFragment.class.getName());
                            save_visible_hide(false);
                        }
                    }, 300);
                }
            });

            deleteIcon_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            child_list_ll.close(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A row that a rebuild has already detached is ignored, so a
                                    // stale tag cannot remove the wrong child. Example: if a
                                    // second delete finishes after the first rebuild, its old row
                                    // has no parent and the removal is skipped.
                                    if (rowView.getParent() == null) {
                                        return;
                                    }
                                    int position = Integer.parseInt(child_list_ll.getTag().toString());
                                    guestChildObjectList.remove(position);
                                    // childAddView runs before the rebuild. When the list is now
                                    // empty, the rebuild ends in allChildRemoveView, which undoes
                                    // it.
                                    childAddView();
                                    addChildInLL();
                                }
                            }, 300);
                        }
                    }, 300);
                }
            });
            // Same delayed removal as the delete icon, reading the position from the row tag.
            deleteTxt_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            child_list_ll.close(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (rowView.getParent() == null) {
                                        return;
                                    }
                                    int position = Integer.parseInt(child_list_ll.getTag().toString());
                                    guestChildObjectList.remove(position);
                                    childAddView();
                                    addChildInLL();
                                }
                            }, 300);
                        }
                    }, 300);
                }
            });
            removeIcon_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    child_list_ll.open();
                }
            });
            // Rows are added in list order, keeping child view index, tag and list position
            // aligned.
            child_list_view_ll.addView(rowView);
        }
        // With no children left, the chooser's child entry comes back and the add-child area is
        // hidden unless a trying or unborn row still shows.
        if (guestChildObjectList.size() <= 0) {
            allChildRemoveView();
        }
    }

    /**
     * Walks the inflated rows in child_list_view_ll and finds each row's views by id. Leaving edit
     * mode also closes any row that was swiped open.
     */
    private void childRemoveIcon(boolean b) {
        if (child_list_view_ll.getChildCount() > 0) {
            for (int i = 0; i < child_list_view_ll.getChildCount(); i++) {
                View mainRowView = child_list_view_ll.getChildAt(i);
                ImageView removeIcon_child = (ImageView) mainRowView.findViewById(R.id.remove_icon_child);
                SwipeLayout child_list_ll_swipe = (SwipeLayout) mainRowView.findViewById(R.id.child_list_ll);

                if (b) {
                    removeIcon_child.setVisibility(View.VISIBLE);
                } else {
                    child_list_ll_swipe.close(true);
                    removeIcon_child.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * After closing the row with animation and waiting 300 ms, clears the trying data, shows the
     * chooser again and pops the editors. onBackPressed then sets the header button from the
     * remaining status data, but only if editor fragments are still open.
     */
    public void setDeleteTrying() {
        trying_ll_2.close(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guestTryingObject = null;
                user_status_ll.setVisibility(View.VISIBLE);
                rl_trying.setVisibility(View.GONE);
                allChildViewRemoveByTryingDelete();
                onBackPressed();
            }
        }, 300);
    }

    /**
     * Pregnancy counterpart of setDeleteTrying, with the same 300 ms wait and the same reliance on
     * onBackPressed.
     */
    public void setDeletePreg() {
        unborn_child_ll.close(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guestChildObject = null;
                user_status_ll.setVisibility(View.VISIBLE);
                ll_unborn_child.setVisibility(View.GONE);
                allChildViewRemoveByPregnantDelete();
                onBackPressed();
            }
        }, 300);
    }

    /**
     * The add-child area is hidden only when the trying row is gone and no born child remains.
     */
    private void allChildViewRemoveByTryingDelete() {
        if ((rl_trying.getVisibility() == View.GONE) && (guestChildObjectList.size() == 0)) {
            add_barn_child_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the unborn row: hide the add-child area only when that row is gone and the
     * child list is empty.
     */
    private void allChildViewRemoveByPregnantDelete() {
        if ((ll_unborn_child.getVisibility() == View.GONE) && (guestChildObjectList.size() == 0)) {
            add_barn_child_ll.setVisibility(View.GONE);
        }
    }

    private void callServiceForCustomerDetails(String accessToken) {
        List<String> parameters = new ArrayList<>();
        parameters.add("\"" + accessToken + "\"");
        // The token is stored before the request is built, so the customer callback can attach it
        // to the saved customer and login status.
        this.accessToken = accessToken;
        try {
            JSONObject jsonObjectMain = new JSONObject();
            jsonObjectMain.put("site", AppConstant.APP_SITE);
            jsonObjectMain.put("method", "EbookService.getCustomer");
            jsonObjectMain.put("ip", "0.0.0.0");
            jsonObjectMain.put("app_token", "YOUR_APP_TOKEN");
            JSONArray jsonArrayParam = new JSONArray();
            // The access token is the only element of params for getCustomer.
            jsonArrayParam.put(accessToken);
            jsonObjectMain.put("params", jsonArrayParam);
            // tokens are kept out of the log
            Log.e("ApplicationServiceRequestHandler", "************* get response jsonObjectMain*************:" + jsonObjectMain.optString("method"));
            // Issued with request id 2 and a loading message. As with registration, constructing
            // the handler is the only step taken.
            new ApplicationServiceRequestHandler(this, 2, "Loading...", jsonObjectMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void serviceCallBackAuthenticate(String previousAccessToken, int customerNumber) {
        // The customer-details request is started before customerNumber is assigned, and the
        // number is used only later, when the next activity is opened.
        callServiceForCustomerDetails(previousAccessToken);
        this.customerNumber = customerNumber;
    }

    public void serviceCallBackGetCustomer(ArrayList<ChildObject> childDTOs, CustomerObject customerObject, TryObject tryingObject) {
        ((MyApplication) getApplication()).callServiceForEvent("Registration completed");
        customerObject.setCustomerAccessToken(accessToken);
        Object object = Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        // With no saved user, the customer is inserted, and children are inserted only if none are
        // stored. With a different saved customer number, the customer, child and trying tables
        // are emptied first. With the same number, the stored customer and children are left as
        // they are.
        if (object == null) {
            Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, this, MyApplication.databaseManager);
            Object children = Orm_SQLManager.getSavedChild(this, MyApplication.databaseManager);
            if (children == null) {
                System.out.println("child  is here");
                Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childDTOs, this, MyApplication.databaseManager);
            }
        } else {
            if (!checkPreviousAndCurrentUser(((CustomerObject) object).getCustNumber(), customerObject.getCustNumber())) {
                Orm_SQLManager.truncateTable(CustomerObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(ChildObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.truncateTable(TryObject.class, this, MyApplication.databaseManager);
                Orm_SQLManager.insertIntoTable(CustomerObject.class, customerObject, this, MyApplication.databaseManager);
                Object childObject = Orm_SQLManager.getSavedChild(this, MyApplication.databaseManager);
                if (childObject == null) {
                    System.out.println("child  is here");
                    Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, childDTOs, this, MyApplication.databaseManager);
                }
            }
        }

        Object trying = Orm_SQLManager.getSavedTrying(this, MyApplication.databaseManager);
        // Trying data is saved only when present and its date is not "0". An existing row keeps
        // its tryingID, and its date, cycle length and second date are updated field by field.
        if (tryingObject != null && !tryingObject.getTryingDate().equals("0")) {
            if (trying == null) {
                Orm_SQLManager.insertIntoTable(TryObject.class, tryingObject, this, MyApplication.databaseManager);
            } else {
                // update data
                System.out.println("hello");
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", ((TryObject) trying).getTid().intValue(), "tryingDate",
                        tryingObject.getTryingDate(), this, MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", ((TryObject) trying).getTid().intValue(), "cycleLength",
                        tryingObject.getCycleLength(), this, MyApplication.databaseManager);
                Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", ((TryObject) trying).getTid().intValue(), "tdat2",
                        tryingObject.getTdat2(), this, MyApplication.databaseManager);
            }
        }
        // store login status
        Orm_SQLManager.truncateTable(UserAppStatus.class, RegisterScreenNewActivity.this, MyApplication.databaseManager);
        UserAppStatus userAppStatus = new UserAppStatus();
        userAppStatus.setAccessToken(accessToken);
        userAppStatus.setUsername(et_email.getText().toString().trim());
        userAppStatus.setLoggedInStatus(true);
        userAppStatus.setFilterCount(false);
        userAppStatus.setRatingDialogShow(true);
        userAppStatus.setFilter_help(true);

        Orm_SQLManager.insertIntoTable(UserAppStatus.class, userAppStatus, this, MyApplication.databaseManager);
        CustomerObject customerObject1 = (CustomerObject) Orm_SQLManager.getSavedUser(this, MyApplication.databaseManager);
        System.out.println("customerObject database  " + customerObject1);

        // call check pregnant in global for pregnant and born child date notification
        ((MyApplication) getApplication()).checkPregnant();
        ((MyApplication) getApplication()).getPregnantBornChild();

        Bundle bundle = new Bundle();
        bundle.putInt("cid", customerNumber);
        bundle.putString("callFrom", "regi");
        // Opens AddAdressAdsWebViewActivity with the customer number and callFrom "regi", then
        // finishes this activity so back does not return here.
        ActivityController.startNextActivity(RegisterScreenNewActivity.this, AddAdressAdsWebViewActivity.class, bundle, true);
        finish();
    }

    /**
     * Returns true only when the saved and current customer numbers are equal.
     */
    private boolean checkPreviousAndCurrentUser(int savedUserID, int currentUserID) {
        if (savedUserID != currentUserID) {
            System.out.println("same user false " + savedUserID + " currentUserID " + currentUserID);
            return false;
        }
        System.out.println("same user true " + savedUserID + " currentUserID " + currentUserID);
        return true;
    }

    /**
     * Fragments are added on top of each other in fl_container_reg rather than replacing one
     * another, and each addition gets an unnamed back stack entry when addToBackStack is true. A
     * ChangeBounds shared-element transition is set on each fragment.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {

        /*Shared element animation*/
        fragment.setSharedElementEnterTransition(new ChangeBounds());
        fragment.setAllowEnterTransitionOverlap(true);
        fragment.setAllowReturnTransitionOverlap(true);

        // A fresh transaction is needed for each call, because the one begun in init_view or a
        // previous call cannot be committed twice.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.fl_container_reg, fragment, tag);
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack)
            mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    /**
     * Pops only the top editor and leaves the form views unchanged.
     */
    public void removeFragment() {
        try {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAllFragment() {
        try {
            // popBackStack is asynchronous, so the entry count does not drop while the loop runs.
            // With 2 entries, the loop queues exactly 2 pops.
            for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
                mFragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // requireNonNull throws when no view has focus. That NullPointerException is caught,
            // so the call does nothing in that case.
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            removeAllFragment();
            if (guestTryingObject != null) {
                save_visible_hide(true);
            } else if (guestChildObject != null) {
                save_visible_hide(true);
            } else if (guestChildObjectList.size() > 0) {
                save_visible_hide(true);
            } else {
                save_visible_hide(false);
            }
            frame_visible_hide(false);
        } else {
            super.onBackPressed();
        }
    }

}
