package unnamed;

import android.app.Notification;

/**
 * Fills the notification's latest event info through the legacy {@code setLatestEventInfo} call.
 */
final class DefaultNotificationFactory implements NotificationFactory {
    @Override
    public final Notification create(NotificationArgs args) {
        // The notification from the arguments is filled in and returned itself, not a copy.
        Notification notification = args.notification;
        notification.setLatestEventInfo(args.context, args.title, args.text,
                args.contentIntent);
        return notification;
    }
}
