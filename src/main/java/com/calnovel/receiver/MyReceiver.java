/*
 * Opens the rating dialog activity whenever any broadcast reaches this receiver, regardless of the
 * intent's contents.
 */
package com.calnovel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnovel.home.dialog.RatingDialogActivity;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // show the rating dialog in a new task
        Intent dialogIntent = new Intent(context, RatingDialogActivity.class);
        // A receiver's context is not an activity, so starting one from it requires the new-task
        // flag.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);
    }
}
