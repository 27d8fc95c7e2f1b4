/*
 * Runs MraidDeviceIdProperty.createWithDeviceId on an AsyncTask background thread and hands the
 * result to the Listener on the main thread. A cancelled task calls onCancelled instead of
 * onPostExecute and reports null through the same callback. The running flag is set in
 * onPreExecute and cleared in either completion path, so isRunning tells whether execution has
 * started and not yet ended.
 */
package com.ixridor.sdk.network.services;

import android.content.Context;
import android.os.AsyncTask;

import com.ixridor.sdk.network.mraid.properties.MraidDeviceIdProperty;

public class AdvertisingIdTask extends AsyncTask<Object, Integer, MraidDeviceIdProperty> {

    public interface Listener {
        void onFinish(MraidDeviceIdProperty property);
    }

    private boolean running = false;

    private Context context;
    private Listener listener;

    public AdvertisingIdTask(Context context, Listener listener) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        }
        // Keeps the application context instead of the caller's, so a task that outlives an
        // activity does not hold that activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (context == null) {
            cancel(true);
        }
        // This is set even when cancel was just requested; onCancelled clears it again.
        running = true;
    }

    @Override
    protected MraidDeviceIdProperty doInBackground(Object... objects) {
        return MraidDeviceIdProperty.createWithDeviceId(context);
    }

    @Override
    protected void onPostExecute(MraidDeviceIdProperty deviceIdProperty) {
        super.onPostExecute(deviceIdProperty);
        running = false;

        if (isCancelled()) {
            return;
        }

        if (listener == null) {
            return;
        }
        listener.onFinish(deviceIdProperty);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        running = false;

        if (listener == null) {
            return;
        }
        // Listeners get null here, so they must treat null as "no device id".
        listener.onFinish(null);
    }

    public boolean isRunning() {
        return running;
    }
}
