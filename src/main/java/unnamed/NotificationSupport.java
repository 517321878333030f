package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/** Builds notifications through android.app.Notification.Builder. */
public class NotificationSupport {

    public static class Builder {

        final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder smallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder largeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder title(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder text(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder autoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder sound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder contentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
