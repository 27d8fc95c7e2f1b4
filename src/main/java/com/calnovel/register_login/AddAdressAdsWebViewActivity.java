/*
 * Hosts the add-ads fragment in this screen's container after logging a screen view to Google
 * Analytics and starting a Flurry session. The fragment gets a bundle whose callFrom value is
 * empty. It is added without a back-stack entry, so Back closes the activity instead of popping
 * the fragment.
 */
package com.calnovel.register_login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.home.AddAdsFragment;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AddAdressAdsWebViewActivity extends AppCompatActivity {
    /**
     * Holds only the latest transaction; each addFragment call overwrites it before committing.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress_ads_web_view);


        // Google analytics
        Tracker tracker = ((MyApplication) getApplication()).getDefaultTracker();
        tracker.setScreenName("AddAdressAdsWebViewActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        FlurryAgent.onStartSession(
                this);

        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("callFrom", "");
            addFragment(AddAdsFragment.newInstance(bundle), false, AddAdsFragment.class.getName());
        }
    }

    /**
     * Adds rather than replaces, so repeated calls stack fragments in the same container, each
     * tagged with the given name.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String name) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container_, fragment, name);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }
}
