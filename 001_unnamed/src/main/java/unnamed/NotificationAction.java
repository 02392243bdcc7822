/*
 * Plain holder pairing a notification button's title with the PendingIntent sent when it is
 * pressed; flags starts at 0 for callers to set.
 */
package unnamed;

import android.app.PendingIntent;

/**
 * 通知的动作
 */
public final class NotificationAction {

    /** 要在点击后进行的行为 */
    public PendingIntent pendingIntent;

    /** 通知上按钮的标题 */
    public CharSequence title;

    /** 标志该action的特殊性 */
    public int flags = 0;

    public NotificationAction(CharSequence title,
            PendingIntent pendingIntent) {
        this.title = title;
        this.pendingIntent = pendingIntent;
    }
}
