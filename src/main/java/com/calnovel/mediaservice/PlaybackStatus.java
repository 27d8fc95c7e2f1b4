package com.calnovel.mediaservice;

/**
 * This enum holds the two states of playback
 *
 */
public enum PlaybackStatus {
    /**
     * Playback is currently running.
     */
    PLAYING,
    /**
     * Playback is stopped but can be resumed.
     */
    PAUSED
}
