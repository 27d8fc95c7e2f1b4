package com.ixridor.sdk.receivers;

import android.content.Intent;
import android.os.Bundle;

import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * Receiver to observe stage of expand refreshing
 */
public class ExpandBCReceiver extends AbstractBCReceiver {
	
	/**
	 * A null listener makes every command a no-op.
	 */
	private Listener mListener;
	
	public ExpandBCReceiver(Listener listener){
		mListener = listener;
	}
	/**
	 *  Broadcast receiver intent filter IDENTIFIER.
	 */
	public static final String IDENTIFIER = "com.ixridor.app.EXPAND_ONE_RECEIVER";

	/**
	 *  Enumeration contains fixed messages.
	 */
	public enum Command {
		/**
		 * Values are sent as ints in intents; parseType must be kept in step with them. Unknown
		 * ints become UNDEFINED.
		 */
		UNDEFINED(0), START(1), FINISH(2), CLICK(3), LEFT(4);
		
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
			switch (value) {
				case 1: return START;
				case 2: return FINISH;
				case 3: return CLICK;
				case 4: return LEFT;
				default: return UNDEFINED;
			}
		}
	};
	
	/**
	 * Interface for receiver listener
	 */
	public interface Listener{

		/**
		 * Call while expand start
		 */
		void onExpandStart(AdformEnum.ExpandType expandType);
		
		/**
		 * Call while expand finish
		 */
		void onExpandFinish(AdformEnum.ExpandType expandType);
		
		/**
		 * Call if click
		 * */
		void onClick();
		
		/**
		 * Call if left application
		 * */
		void onLeft();
		
		/**
	     * Main ID object used to filter receiver messages
	     */
	    String getUniqueId();
	}
	
	@Override
	protected void onBaseCommand(int acceptedCommand, Bundle messageExtras) {
		if (mListener == null) {
			return;
		}
		
		// Only messages for the listener's own id are handled; other banners' broadcasts share the
		// same action.
		if (!messageExtras.getString(AbstractBCReceiver.BC_VIEW_ID).equals(mListener.getUniqueId())) {
			return;
		}
		
		switch (Command.parseType(acceptedCommand)) {
			// An intent without an expand type passes -1 to ExpandType.parseType.
			case START: mListener.onExpandStart(AdformEnum.ExpandType.parseType(messageExtras.getInt("EXPAND_TYPE", -1))); break;
			case FINISH: mListener.onExpandFinish(AdformEnum.ExpandType.parseType(messageExtras.getInt("EXPAND_TYPE", -1))); break;
			case CLICK: mListener.onClick(); break;
			case LEFT: mListener.onLeft(); break;
			case UNDEFINED:
				break;
		}
	}
	
	/**
     * Create command to send with state of FINISH
     *
     * @param expandType Expand type
     */
    public static Intent commandFinish(AdformEnum.ExpandType expandType) {

        // Needs create() to add the view id before sending, or receivers drop it.
        Intent intent = AbstractBCReceiver.createCommandIntent(ExpandBCReceiver.IDENTIFIER, Command.FINISH.getValue());
        // The expand type is read back under the same "EXPAND_TYPE" key in onBaseCommand.
        intent.putExtra("EXPAND_TYPE", expandType.getValue());
        return intent;
    }

    /**
     * Create command to send with state of START
     *
     * @param expandType Expand type
     */
    public static Intent commandStart(AdformEnum.ExpandType expandType) {

        Intent intent = AbstractBCReceiver.createCommandIntent(ExpandBCReceiver.IDENTIFIER, Command.START.getValue());
        intent.putExtra("EXPAND_TYPE", expandType.getValue());
        return intent;
    }

    /**
     * Create command to send with state of LEFT
     */
    public static Intent commandLeft() {

        return AbstractBCReceiver.createCommandIntent(ExpandBCReceiver.IDENTIFIER, Command.LEFT.getValue());
    }

    /**
     * Create command to send with state of CLICK
     */
    public static Intent commandClick() {

        return AbstractBCReceiver.createCommandIntent(ExpandBCReceiver.IDENTIFIER, Command.CLICK.getValue());
    }
    
    public void setListener(Listener listener){
    	mListener = listener;
    }

}
