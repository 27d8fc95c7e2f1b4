/*
 * Keeps one shared LocationController that, while enabled, registers a listener with the system
 * LocationManager and caches the most recent fix it receives. Hosts call setEnabled to switch
 * tracking on or off, and forward their onResume and onPause so that updates stop while paused.
 * getLastLocation returns the cached fix, or null when no update has arrived since the last pause.
 */
package com.ixridor.sdk.network.controllers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ixridor.sdk.network.utils.Log;

public class LocationController
{
    private static LocationController instance;
    private final LocationManager locationManager;
    private Location lastLocation;

    /**
     * enabled records what the host asked for, while isUpdating records whether a listener is
     * actually registered; isUpdating can stay false while enabled is true if no provider was
     * found.
     */
    boolean enabled = false;
    boolean isUpdating = false;

    /**
     * Destroy singleton instance
     */
    public static void destroyInstance()
    {
        instance = null;
    }

    /**
     * Get singleton instance, creating it if needed
     */
    public static LocationController getInstance(Context context)
    {
        if(instance == null)
            instance = new LocationController(context);

        return instance;
    }

    public static LocationController newInstance(Context context)
    {
        // Always replaces the shared instance, unlike getInstance, which reuses an existing one.
        instance = new LocationController(context);
        return instance;
    }

    /**
     * Internal instance getter.
     */
    public static LocationController getInstanceOrThrow()
            throws IllegalAccessException
    {
        if(instance == null)
            throw new IllegalAccessException("Location Controller is not initialized");

        return instance;
    }

    LocationController(Context context)
    {
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    LocationController(LocationManager locationManager)
    {
        // Lets a LocationManager be supplied directly instead of being looked up from a Context.
        this.locationManager = locationManager;
    }

    /**
     * Location listener to handle updates.
     */
    private LocationListener locationListener = new LocationListener()
    {
        /**
         * Store the new location.
         */
        @Override
        public void onLocationChanged(Location location)
        {
            Log.debugError(location.toString());
            // Overwrites any earlier fix, so only the newest location is kept.
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle)
        {

        }

        @Override
        public void onProviderEnabled(String s)
        {

        }

        @Override
        public void onProviderDisabled(String s)
        {
        }
    };

    /**
     * Mirror for activity/fragment onResume.
     * Sets default criteria and starts location updates.
     */
    public void onResume()
    {
        if(!enabled)
            return;

        // Skipping when a listener is already registered prevents it from being registered twice
        // across repeated resumes.
        if(!isUpdating)
        {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // Passing true limits the choice to enabled providers; null means none matched, so
            // isUpdating stays false and the next onResume tries again.
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null)
            {
                // Requests updates with a minimum interval of 30 minutes (1000 * 60 * 30 =
                // 1,800,000 ms) and no minimum distance.
                locationManager.requestLocationUpdates(provider, 1000 * 60 * 30, 0, locationListener);
                isUpdating = true;
            }
            else
            {
                Log.e("Error initializing LocationManager provider. Have you added required permissions?");
            }
        }
    }

    /**
     * Mirror for activity/fragment onPause.
     * Stops location updates and clears the last location.
     */
    public void onPause()
    {
        if(isUpdating)
        {
            isUpdating = false;
            locationManager.removeUpdates(locationListener);
            // Clearing the cached fix means getLastLocation returns null until a new update
            // arrives after the next resume.
            lastLocation = null;
        }
    }

    /**
     * Set the state of location controller.
     * @param state Enabled state
     */
    public void setEnabled(boolean state)
    {
        // The flag is stored first because onResume returns early unless enabled is true.
        enabled = state;
        if(enabled)
            onResume();
        else
            onPause();
    }

    /**
     * Is the state of location controller enabled?
     * @return enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Get last location.
     * @return Location or null
     */
    public Location getLastLocation()
    {
        return lastLocation;
    }
}
