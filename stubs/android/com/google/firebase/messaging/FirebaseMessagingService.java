/*
 * Stand-in for the push service's client (Firebase Cloud Messaging). The served firebase-messaging AAR names its
 * Google Play services dependencies without their AAR type and needs Play services on the device, so it cannot run
 * here. This keeps the two members the app uses: a Service whose onMessageReceived gets each RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** The push service calls this for each message that reaches the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Delivers a message that arrives as an intent's extras, as the push service's broadcast does. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
