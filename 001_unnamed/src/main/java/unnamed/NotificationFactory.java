/*
 * Builds an Android Notification from the given NotificationArgs.
 */
package unnamed;

import android.app.Notification;

interface NotificationFactory
{
    public Notification create(NotificationArgs notificationargs);
}
