/*
 * Inflates the fragment_root layout and does nothing else: it keeps no state, reads no arguments
 * and sets no listeners.
 */
package com.calnovel.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calnovel.R;

public class RootFragment extends Fragment {

    private static final String TAG = "RootFragment";

    public RootFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_root, container, false);
    }
}
