/*
 * Non-cancelable loading dialog that shows a progress view and, optionally, a message. The message
 * travels in the arguments Bundle that newInstance builds and is read back in onCreate.
 * onCreateDialog makes the window transparent and turns off dimming, and onViewCreated binds the
 * views. Call setTextVisible before the view is created, because textVisible is read only in
 * onViewCreated.
 */
package com.pelneRel.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnovel.R;
import com.utility.view.CustomProgressView;

import java.util.Objects;

public class LodingDialogFragment extends DialogFragment {
    static final String DIALOG_TYPE_MSG = "dialog_type_msg";
    private String message = "";
    private CustomProgressView progressImagView;
    private TextView mMessageView;
    boolean textVisible = true;

    public static LodingDialogFragment newInstance(String msg) {
        LodingDialogFragment fragment = new LodingDialogFragment();

        Bundle args = new Bundle();
        args.putString(DIALOG_TYPE_MSG, msg);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Expects arguments to have been set, as newInstance does. If the key is absent, message
        // keeps its empty default.
        if (arguments.containsKey(DIALOG_TYPE_MSG)) {
            message = arguments.getString(DIALOG_TYPE_MSG);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loding_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requireNonNull throws if the dialog has no window, and the next line reuses that same
        // window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        progressImagView = (CustomProgressView) view.findViewById(R.id.progressBar3);
        mMessageView = (TextView) view.findViewById(R.id.message);
        progressImagView.setVisibility(View.VISIBLE);
        if (textVisible) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(message);
        } else {
            mMessageView.setText("");
            // GONE frees the message's layout space, which leaves only the progress view.
            mMessageView.setVisibility(View.GONE);
        }
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

}
