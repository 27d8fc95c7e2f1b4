/*
 * Turns broadcast commands into actions for one listener, and builds the intent that carries a
 * background position update. The base receiver's onReceive passes the command number and extras
 * to onBaseCommand, which drops the message unless its view id matches the listener's unique id.
 * It then decodes the number through Command.
 */
package com.ixridor.sdk.receivers;

import android.content.Intent;
import android.os.Bundle;

import com.ixridor.sdk.entities.ViewCoords;

/**
 * @deprecated 
 * Receiver to capture commands sent to activity
 */
@Deprecated
public class GeneralActivityReceiver extends AbstractBCReceiver {
	
	/**
	 * May be null, and setListener can replace it at any time; while it is null, onBaseCommand
	 * ignores every message.
	 */
	private GeneralActivityBCListener mListener;

    /**
     * Broadcast receiver intent filter IDENTIFIER.
     */
    public static final String IDENTIFIER = "com.ixridor.app.GENERAL_ACTIVITY_RECEIVER";
    
    public static final String KEY_BACKGROUND_POSITION = "KEY_BACKGROUND_POSITION";

    /**
     * Enumeration contains fixed messages.
     */
    public enum Command {
        UNDEFINED(0), BACKGROUND_POSITION_UPDATE(1);

        private int value;

        Command(int value) {
            this.value = value;
        }

        /**
         * Gets int value for the command
         */
        public int getValue() {
            return value;
        }

        /**
         * Returns enum instance by value
         */
        public static Command parseType(int value) {
            // Any unknown value maps to UNDEFINED, including the -1 the base receiver passes when
            // the intent has no command extra.
            switch (value) {
                case 1:
                    return BACKGROUND_POSITION_UPDATE;
                default:
                    return UNDEFINED;
            }
        }

    }

	/**
	 * Interface for receiver listener
	 */
	public interface GeneralActivityBCListener{
	
		/**
	     * Main ID object used to filter receiver messages
	     */
	    String getUniqueId();
	}
	
	public GeneralActivityReceiver(GeneralActivityBCListener listener){
		mListener = listener;
	}
	
	@Override
	protected void onBaseCommand(int acceptedCommand, Bundle messageExtras) {
		if (mListener == null) {
			return;
		}
		
		// The base receiver has already returned when the view id is missing, so the string
		// compared here is never null.
		if (!messageExtras.getString(AbstractBCReceiver.BC_VIEW_ID).equals(mListener.getUniqueId())) {
			return;
		}
		
		switch (Command.parseType(acceptedCommand)) {
			case BACKGROUND_POSITION_UPDATE:

				break;
			case UNDEFINED:
				break;
		}
	}
	
    public static Intent commandBackgroundPosition(ViewCoords coords) {

        // The intent has no view id yet, so the caller must tag it through
        // AbstractBCReceiver.create before sending, or the receiver will drop it.
        Intent intent = AbstractBCReceiver.createCommandIntent(GeneralActivityReceiver.IDENTIFIER, Command.BACKGROUND_POSITION_UPDATE.getValue());
        
        intent.putExtra(KEY_BACKGROUND_POSITION, coords);
        
        return intent;
    }
    
    public void setListener(GeneralActivityBCListener listener){
    	mListener = listener;
    }

}
