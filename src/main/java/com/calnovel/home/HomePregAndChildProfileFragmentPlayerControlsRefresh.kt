/*
 * Deferred refresh of the audio player controls on the host activity type matching the fragment's
 * callFrom value.
 */
package com.calnovel.home

internal class HomePregAndChildProfileFragmentPlayerControlsRefresh(
    private val owner: HomePregAndChildProfileFragmentPlayClickListener
) : Runnable {

    private val fragment: HomePregAndChildProfileFragment
        get() = owner.fragment

    // Refreshes the audio player view of the hosting activity
    override fun run() {
        // Any other callFrom value, or an activity of another type, does nothing.
        if (fragment.callFrom == "isUser") {
            (fragment.activity as? HomeActivity)?.gAudioPlayerViewControl()
        } else if (fragment.callFrom == "isGuestUser") {
            (fragment.activity as? GuestScreenActivity)?.gAudioPlayerViewControl()
        }
    }
}
