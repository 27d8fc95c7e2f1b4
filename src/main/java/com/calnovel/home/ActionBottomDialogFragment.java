/*
 * Shows a bottom sheet of option buttons and reports the chosen option to a listener. newInstance
 * stores a flag in the arguments, onCreate reads it, and onViewCreated uses it to hide or show the
 * first two buttons along with view_1 and view_2. Each tap goes through click, which waits 200 ms
 * on a Handler before passing a code to the listener and dismissing the sheet. The listener comes
 * from setListener or, after re-creation, from a parent fragment that implements
 * ItemClickListener, and onDetach clears it.
 */
package com.calnovel.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.calnovel.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ActionBottomDialogFragment extends BottomSheetDialogFragment {
    private ItemClickListener mListener;
    public static final String TAG = "ActionBottomDialog";
    private AppCompatButton acbtnTryingPreg, acbtnPnancy, acbtnBarn, closeACB;
    boolean isTryingPreg = false;

    /**
     * The flag goes into the arguments rather than a field, so it is restored when the system
     * re-creates the fragment.
     */
    public static ActionBottomDialogFragment newInstance(boolean isTryingPreg) {
        Bundle b = new Bundle();
        b.putBoolean("isTryingPreg", isTryingPreg);
        final ActionBottomDialogFragment fragment = new ActionBottomDialogFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

        // getArguments() is not null-checked here, so the sheet must be built through newInstance.
        isTryingPreg = getArguments().getBoolean("isTryingPreg", false);
        // A sheet re-created by its fragment manager gets its listener back from the host fragment.
        if (mListener == null && getParentFragment() instanceof ItemClickListener) mListener = (ItemClickListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View view_1         = (View) view.findViewById(R.id.view_1);
        acbtnTryingPreg     = view.findViewById(R.id.acbtn_trying_preg);
        View view_2 = (View) view.findViewById(R.id.view_2);
        acbtnPnancy         = view.findViewById(R.id.acbtn_pregnancy);
        acbtnBarn           = view.findViewById(R.id.acbtn_barn);
        closeACB            = view.findViewById(R.id.acb_close);

        // With the flag set, only acbtnBarn and the close button stay visible.
        if (isTryingPreg) {
            acbtnTryingPreg.setVisibility(View.GONE);
            acbtnPnancy.setVisibility(View.GONE);

            view_1.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
        } else {
            acbtnTryingPreg.setVisibility(View.VISIBLE);
            acbtnPnancy.setVisibility(View.VISIBLE);

            view_1.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.VISIBLE);
        }

        acbtnTryingPreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(0);
            }
        });

        acbtnPnancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(1);
            }
        });

        acbtnBarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(2);
            }
        });

        // Code 3 matches none of the branches in click, so the close button only dismisses the
        // sheet.
        closeACB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(3);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the sheet from holding onto its host; a later
        // setListener or onCreate sets it again.
        mListener = null;
    }

    /**
     * Runs the action 200 ms after the tap on a Handler bound to the calling thread's Looper.
     * Codes 0 to 2 reach onItemClick unchanged, and every code ends with dismiss().
     */
    public void click(final int code) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A sheet detached since the tap (its listener cleared in onDetach) does nothing.
                if (!isAdded()) return;
                if (code==0) {
                    mListener.onItemClick(0);
                } else if (code==1) {
                    mListener.onItemClick(1);
                } else if (code==2) {
                    mListener.onItemClick(2);
                }

                dismiss();
            }
        }, 200);
    }

    public interface ItemClickListener {
        void onItemClick(int item);
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }
}
