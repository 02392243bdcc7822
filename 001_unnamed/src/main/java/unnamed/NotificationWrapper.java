package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * A Notification.Builder filled with a notification's texts and icons.
 */
final class NotificationWrapper {
    final Notification.Builder builder;

    NotificationWrapper(Context context, CharSequence title, CharSequence text, int smallIcon,
            Bitmap largeIcon, CharSequence subText) {
        builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setSubText(subText);
    }
}
