/*
 * Each public method builds an AlertDialog over the given activity, labels its buttons from the
 * app's string resources and shows it straight away, reporting the user's choice through an
 * AlertDialogCallBack where one is taken. When the guard at the start of a method returns early,
 * no dialog appears and no callback method is ever called, so a caller must not wait on one. A
 * press on any button dismisses the dialog without cancelling it, so the cancel listener runs only
 * for cancels such as Back.
 */
package com.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calnovel.R;

/**
 * Message boxes shown over an activity. Nothing is shown once the activity is finishing.
 */
public class DialogUtility {

    public static void showMessageWithOk(String message, Activity activity) {
        // A null title leaves the dialog without a title.
        showMessageWithOk(null, message, activity);
    }

    public static void showMessageWithOk(String title, String message, Activity activity) {
        // Dropping the request here avoids attaching a dialog window to an activity that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The OK button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * OK calls onSubmit; closing the dialog with Back calls onCancel.
     */
    public static void showMessageOkWithCallback(String message, Activity activity, final AlertDialogCallBack callBack) {
        // After this early return neither onSubmit nor onCancel runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button press is a dismissal, not a cancel, so onCancel does not also
                        // run after this.
                        callBack.onSubmit();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The builder is cancelable by default, which is what lets Back reach this
                        // listener; callBack is used without a null check.
                        callBack.onCancel();
                    }
                })
                .show();
    }

    /**
     * Yes calls onSubmit; No, or closing the dialog with Back, calls onCancel.
     */
    public static void showCallbackMessageNoYes(String message, Activity activity, final AlertDialogCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes itself after this click.
                        callBack.onSubmit();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No and Back both end in onCancel, so a caller cannot tell them apart.
                        callBack.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callBack.onCancel();
                    }
                })
                .show();
    }
}
