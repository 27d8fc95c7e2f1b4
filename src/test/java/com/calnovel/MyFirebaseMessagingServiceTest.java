/*
 * Delivers a push to the messaging service as the Firebase library receives it, in a
 * MESSAGING_EVENT intent, and checks the notification that results. The service is created and
 * given one start command, which handles the intent. The notification is then read back from the
 * shadow notification manager, together with its channel.
 */
package com.calnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A push message becomes a notification on the app's channel. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushMessageIsShownAsANotificationOnTheAppsChannel() {
        Context app = RuntimeEnvironment.getApplication();
        // The Firebase messaging library reads "gcm.notification.body" as the notification body,
        // and "from" as the sender, here a topic.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class)
                .putExtra("from", "/topics/week").putExtra("gcm.notification.body", "Week 21 is here");
        // startCommand(0, 1) passes flags 0 and start id 1, running the service's handling of the
        // message intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) finds a notification posted with id 0 and no tag, so the service must
        // post under that id.
        Notification notification = Shadows.shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        String channel = app.getString(R.string.default_notification_channel_id);
        assertEquals(channel, notification.getChannelId());
        // The channel must also be registered with the manager, because from API 26 a notification
        // on an unknown channel is not shown.
        assertNotNull(manager.getNotificationChannel(channel));
        assertEquals("Week 21 is here", Shadows.shadowOf(notification).getContentText());
    }
}
