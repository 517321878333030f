/*
 * Receives Firebase Cloud Messaging pushes and logs the sender and any data payload. Only messages
 * with a notification part produce a system notification. The body of that notification is passed
 * to MainActivity as the "EXTRA_URL" extra, and that happens only when the user taps the
 * notification. Data-only messages are logged and nothing else.
 */
package com.zenrolin.webapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.savebatterydata.fast.adblock.browser.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMsg RemoteMessage object.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMsg.getFrom());

        if (remoteMsg.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMsg.getData());
        }

        if (remoteMsg.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMsg.getNotification().getBody());
            Log.d("MyFirebaseMsgService", "Message Notification Title: " + remoteMsg.getNotification().getTitle());

            // Only the body is used. The title is logged but the notification uses a fixed title.
            showNotification(remoteMsg.getNotification().getBody());
        }
    }

    private void showNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("EXTRA_URL", message);
        // CLEAR_TOP reuses an existing MainActivity in the task and removes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new message replaces the extra in the
        // single pending intent. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_trance)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Me Browser")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)
                .setContentIntent(pendingIntent);

        // This replaces the small icon set in the builder above, using the launcher icon only
        // below Android 5.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_trance);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new push replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
