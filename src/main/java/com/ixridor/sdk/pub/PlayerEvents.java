package com.ixridor.sdk.pub;

/**
 * Callbacks for the start and the end of the current playback.
 */
public interface PlayerEvents {

    /**
     * Called when playback starts
     */
    void onPlayStart();

    /**
     * Called when current
     * playback ends
     */
    void onVideoPlaybackCompleted();

}
