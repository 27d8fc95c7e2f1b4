package com.ixridor.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base class for broadcast receiver classes. It implements core functionality
 * for BCReceivers like creating and passing intent. It is also contained the
 * view ID that can be used as a filter. For convenience implement all abstract
 * methods and use provide implementation for base broadCastReceiver.onReceive().
 */
public abstract class AbstractBCReceiver extends BroadcastReceiver {

    /**
     * Broad cast message IDs bindings
     */
    protected static final String BC_VIEW_ID = "BC_VIEW_ID";
    /**
     * Command numbers are per receiver: the same int means different things in each Command enum.
     */
    private static final String BC_COMMAND_KEY = "BC_COMMAND_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {

        // getExtras() returns null on an intent without extras, so such an intent fails here
        // rather than being skipped.
        String bcViewId = intent.getExtras().getString(BC_VIEW_ID);

        // Intents without a view id are ignored, so every command intent must go through create()
        // before being sent.
        if (bcViewId == null) {
            return;
        }

        // An intent with no command reaches subclasses as -1, which their parseType maps to
        // UNDEFINED.
        int acceptedCommand = intent.getIntExtra(BC_COMMAND_KEY, -1);

        onBaseCommand(acceptedCommand, intent.getExtras());
    }

    /**
     * Should be overridden and executed for default receiver functionality. E.g. this functionality
     * includes filtering by view tag.
     *
     * @param acceptedCommand command to be executed, value equals -1 makes operations skipped
     * @param messageExtras   message data
     */
    protected abstract void onBaseCommand(int acceptedCommand, Bundle messageExtras);

    /**
     * Identifier filtering is utilized to avoid triggering of undesired expand functions.
     * View tag is used as an identification string, makes receiver work only for a certain banner
     *
     * @param BCViewId        object identifier
     * @param bundleToAppend  bundle to be added into Intent
     */
    public static Intent create(String BCViewId, Intent bundleToAppend) {

        // The given intent is changed and returned, not copied.
        bundleToAppend.putExtra(BC_VIEW_ID, BCViewId);

        return bundleToAppend;
    }

    /**
     * Simplifies applying commands to some IDENTIFIER
     *
     * @param broadcastIdentifier IDENTIFIER
     * @param command             command value
     * @return Intent, or null if no identifier is given
     */
    protected static Intent createCommandIntent(String broadcastIdentifier, int command) {

        // With a null identifier the result is null, and callers that add extras to it would then
        // fail.
        if (broadcastIdentifier == null) {
            return null;
        }

        // The identifier is used as the intent action, which the receiver's intent filter matches.
        Intent intent = new Intent(broadcastIdentifier);
        intent.putExtra(BC_COMMAND_KEY, command);
        return intent;
    }

}
