/*
 * Feeds Firebase messages straight into MyFirebaseMessagingService and reads the posted
 * notifications from the shadow NotificationManager. A notification message gets the fixed title
 * "Me Browser", its body as the text and a tap intent that opens the body in MainActivity. A
 * data-only message posts nothing.
 */
package com.zenrolin.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    ShadowNotificationManager receive(Bundle message) {
        // setupService creates the service, so onMessageReceived runs on the test thread before
        // the notifications are read.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void notificationOpensItsBodyInMainActivity() {
        Bundle message = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message, and "gcm.n.title" and
        // "gcm.n.body" fill in its title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "News");
        // The first message has a title but no body; the notification checked below carries the
        // body added afterwards.
        receive(message);
        message.putString("gcm.n.body", "https://example.com/news");
        Notification notification = receive(message).getNotification(0);
        // The title comes from the service, not from the message's "News".
        assertEquals("Me Browser", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("https://example.com/news", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Launching MainActivity with the tap intent loads the body as the page.
        assertEquals("https://example.com/news", BrowserTest.loaded(Launch.browser(tap)));
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Bundle message = new Bundle();
        // With no "gcm.n.e" the message carries only data.
        message.putString("from", "sender");
        message.putString("url", "https://example.com/");
        assertTrue(receive(message).getAllNotifications().isEmpty());
    }
}
