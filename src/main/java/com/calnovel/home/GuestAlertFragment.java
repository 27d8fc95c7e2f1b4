/*
 * Shows a layout whose alert card appears only when the "alert_show" argument is true.
 */
package com.calnovel.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calnovel.R;

public class GuestAlertFragment extends Fragment {

    /**
     * The arguments are stored as given, so the caller decides whether alert_show is present;
     * onViewCreated reads them each time the view is built.
     */
    public static GuestAlertFragment newInstance(Bundle bundle) {
        GuestAlertFragment guestAlertFragment = new GuestAlertFragment();
        guestAlertFragment.setArguments(bundle);
        return guestAlertFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guest_alert, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // A missing arguments bundle or a missing key counts as false, so the card stays hidden
        // unless the caller sets alert_show to true.
        boolean alertShow = arguments != null && arguments.getBoolean("alert_show", false);

        CardView alertCard = (CardView) view.findViewById(R.id.alert_card);

        if (alertShow) {
            alertCard.setVisibility(View.VISIBLE);
        } else {
            alertCard.setVisibility(View.GONE);
        }
    }
}
