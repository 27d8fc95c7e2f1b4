package com.ixridor.sdk.pub;

/**
 * Describes the media content player controlled by the SDK.
 * Such an object allows to play and pause playing, get current playback time, expose it's length
 * and determine if it is playing in a fullscreen mode.
 */
public interface ContentPlayback {
	
	/**
	 * Called by AdForm SDK to play content.
	 */
	void playContent();
	
	/**
	 * Called by AdForm SDK to pause content.
	 */
	void pauseContent();
	
	/**
	 * Called by AdForm SDK to get current time position of content.
	 *
	 * @return current content playback time position.
	 */
	long getCurrentTimePosition();
	
	/**
	 * Called by AdForm SDK to get length of content.
	 *
	 * @return content length.
	 */
	long getContentDuration();

	/**
	 * Called by AdForm SDK to check if content is in fullscreen mode.
	 *
	 * @return true if current playback is in fullscreen mode.
	 */
	boolean isFullscreen();
	
	/**
	 * Called by AdForm SDK to notify content of video enter or exit fullscreen mode.
	 *
	 * @param fullscreen {@code true} if video has entered fullscreen mode; {@code false} if video has exited fullscreen mode.
	 */
	void setFullscreen(boolean fullscreen);

}
