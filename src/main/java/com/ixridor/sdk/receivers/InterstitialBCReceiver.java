package com.ixridor.sdk.receivers;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receiver to capture commands sent to interstitial
 */
public class InterstitialBCReceiver extends AbstractBCReceiver {
	
	/**
	 * A null listener makes every command a no-op.
	 */
	private Listener listener;

    /**
     * Broadcast receiver intent filter IDENTIFIER.
     */
    public static final String IDENTIFIER = "com.ixridor.app.INTERSTITIAL_RECEIVER";

    /**
     * Additional extra field for ERROR message
     */
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

    /**
     * Enumeration contains fixed messages.
     */
    public enum Command {

    	/**
    	 * The numbers differ from ExpandBCReceiver's, e.g. 3 is ERROR here but CLICK there, so the
    	 * two receivers' intents are not interchangeable.
    	 */
    	UNDEFINED(0), START(1), FINISH(2), ERROR(3), CLICK(4), LEFT(5);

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

            // Keep in step with the values above; anything unlisted becomes UNDEFINED.
            switch (value) {
                case 1:
                    return START;
                case 2:
                    return FINISH;
                case 3:
                    return ERROR;
                case 4:
                    return CLICK;
                case 5:
                    return LEFT;
                default:
                    return UNDEFINED;
            }
        }
    }

    /**
     * Interface for receiver listener
     */
    public interface Listener {

        /**
         * Call while interstitial start presented
         *
         */
    	void onInterstitialStart();

        /**
         * Call while interstitial finish presented
         *
         */
    	void onInterstitialFinish();

        /**
         * Call if click
         */
    	void onInterstitialClick();

        /**
         * Call if left application
         */
    	void onInterstitialLeft();

        /**
         * Call on internal interstitial error
         */
    	void onInterstitialError(String errorMessage);

        /**
         * Main ID object used to filter receiver messages
         */
        String getUniqueId();
    }

    public InterstitialBCReceiver(Listener listener){
        this.listener = listener;
    }

    @Override
    protected void onBaseCommand(int acceptedCommand, Bundle messageExtras) {
        if (listener == null) {
            return;
        }

        // Only messages carrying this listener's id are handled; interstitials share one action
        // string.
        if (!messageExtras.getString(AbstractBCReceiver.BC_VIEW_ID).equals(listener.getUniqueId())) {
            return;
        }

        switch (Command.parseType(acceptedCommand)) {
            case START:
                listener.onInterstitialStart();
                break;
            case FINISH:
                listener.onInterstitialFinish();
                break;
            case ERROR:
                // The message is null when the sender put no ERROR_MESSAGE extra.
                listener.onInterstitialError(messageExtras.getString(ERROR_MESSAGE));
                break;
            case CLICK:
                listener.onInterstitialClick();
                break;
            case LEFT:
                listener.onInterstitialLeft();
                break;
            case UNDEFINED:
                break;
            default:
                break;
        }
    }

    /**
     * Create command to send with state of START
     */
    public static Intent commandStart() {

        // Needs create() to add the view id before sending, or receivers drop it.
        return AbstractBCReceiver.createCommandIntent(InterstitialBCReceiver.IDENTIFIER, Command.START.getValue());
    }

    /**
     * Create command to send with state of FINISH
     */
    public static Intent commandFinish() {

        return AbstractBCReceiver.createCommandIntent(InterstitialBCReceiver.IDENTIFIER, Command.FINISH.getValue());
    }

    /**
     * Create command to send with state of CLICK
     */
    public static Intent commandClick() {

        return AbstractBCReceiver.createCommandIntent(InterstitialBCReceiver.IDENTIFIER, Command.CLICK.getValue());
    }

    /**
     * Create command to send with state of LEFT
     */
    public static Intent commandLeft() {

        return AbstractBCReceiver.createCommandIntent(InterstitialBCReceiver.IDENTIFIER, Command.LEFT.getValue());
    }


    /**
     * Create command to send with state of ERROR
     */
    public static Intent commandError(String errorMessage) {

        Intent intent = AbstractBCReceiver.createCommandIntent(InterstitialBCReceiver.IDENTIFIER, Command.ERROR.getValue());

        // Read back under the same ERROR_MESSAGE key in onBaseCommand.
        intent.putExtra(ERROR_MESSAGE, errorMessage);

        return intent;
    }


    public void setListener(Listener listener){
        this.listener = listener;
    }
}
