package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Collects what a notification shows. build() hands it to a NotificationFactory: from API 16 one
 * that uses Notification.Builder with the actions, before that the plain latest-event form.
 */
public final class NotificationArgs {
    private static final NotificationFactory FACTORY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            ? new NotificationBuilderImpl() : new DefaultNotificationFactory();

    public Context context;
    public CharSequence title;
    public CharSequence text;
    public CharSequence subText;
    public int smallIcon;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    /**
     * The base notification: icon, time, flags, content view and sound are set on it.
     */
    public Notification notification = new Notification();
    public ArrayList actions = new ArrayList();

    public NotificationArgs(Context context) {
        this.context = context;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
    }

    public final NotificationArgs setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public final NotificationArgs setSmallIcon(int icon) {
        this.smallIcon = icon;
        notification.icon = icon;
        return this;
    }

    public final NotificationArgs setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    public final NotificationArgs setContent(RemoteViews views) {
        notification.contentView = views;
        return this;
    }

    public final NotificationArgs addAction(CharSequence title, PendingIntent intent) {
        actions.add(new NotificationAction(title, intent));
        return this;
    }

    /**
     * The factory's notification, with the tap intent and what was set on the base notification.
     */
    public final Notification build() {
        notification.contentIntent = contentIntent;
        Notification result = FACTORY.create(this);
        result.contentIntent = contentIntent;
        if (notification.contentView != null) {
            result.contentView = notification.contentView;
        }
        result.flags |= notification.flags;
        result.sound = notification.sound;
        result.audioStreamType = notification.audioStreamType;
        return result;
    }
}
