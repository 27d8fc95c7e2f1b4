package com.ixridor.sdk.pub;

/**
 * Interface that allows to control the showing of a mid-roll.
 */
public interface MidRollShowControl {
	
	/**
	 * Publisher controlled boolean to indicate whether mid-roll should be shown or not
	 *
	 * @return {@code true} if mid-roll should be shown, {@code false} otherwise
	 */
	boolean showMidRoll();
}
