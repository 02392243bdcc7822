/*
 * Turns a background status check into system notifications. When a message with what 1 carries a
 * result map, the handler first stores the map's "nowtime" value in PrefKeys.actionStatus. If
 * "isNew" is set, it posts one notification per entry in "lists", and each opens that activity's
 * detail screen. If "isMyGift" is set, it posts one more notification that opens the account
 * screen on its gift fragment. Both kinds use TaskStackBuilder, so pressing back from the opened
 * screen goes through its declared parent activities rather than leaving the app.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountSelectActivity;
import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.service.CheckActivityStatusService;

import java.util.List;
import java.util.Map;

public final class ActivityNotificationHandler extends Handler {
    final CheckActivityStatusService service;

    public ActivityNotificationHandler(CheckActivityStatusService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what 1 is handled; other message codes and a null map are ignored with no side
        // effect.
        switch (msg.what) {
            case 1:
                Map<String, Object> info = (Map) msg.obj;
                if (info != null) {
                    // The value is parsed through toString, so a missing key throws
                    // NullPointerException and non-numeric text throws NumberFormatException
                    // before any notification is posted.
                    PrefKeys.actionStatus.set(Long.parseLong(info.get("nowtime").toString()));
                    NotificationManager notificationManager = (NotificationManager) this.service.getSystemService("notification");
                    Context context = this.service;
                    // Both flags are unboxed directly, so the map must always contain "isNew" and
                    // "isMyGift"; a missing key throws NullPointerException.
                    if ((Boolean) info.get("isNew")) {
                        for (DownloadSpec activity : (List<DownloadSpec>) info.get("lists")) {
                            Intent detailIntent = new Intent(context, ActionDetailActivity.class);
                            detailIntent.putExtra("activity_id", activity.id);
                            detailIntent.putExtra("activity_type", activity.type);
                            // The request code is offset by the activity id, so each activity gets
                            // its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an
                            // existing one. For example, id 5 gives request code
                            // R.id.notification_action_id + 5.
                            PendingIntent contentIntent = TaskStackBuilder.create(context).addParentStack(ActionDetailActivity.class).addNextIntent(detailIntent).getPendingIntent(R.id.notification_action_id + activity.id, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationArgs args = new NotificationArgs(context).setTitle(context.getString(R.string.announced_winners)).setSmallIcon(R.drawable.notify_update);
                            args.title = context.getString(R.string.announced_winners);
                            args.text = new StringBuilder(String.valueOf(context.getString(R.string.activity_is))).append(activity.name).toString();
                            NotificationArgs builder = args.setAutoCancel(true);
                            builder.contentIntent = contentIntent;
                            // The notification id matches the request code, so a later result for
                            // the same activity replaces its earlier notification instead of
                            // stacking a second one.
                            notificationManager.notify(R.id.notification_action_id + activity.id, builder.build());
                        }
                    }
                    if ((Boolean) info.get("isMyGift")) {
                        Intent giftIntent = new Intent(context, AccountSelectActivity.class);
                        giftIntent.putExtra("fragment_id", 3);
                        giftIntent.putExtra("isNotificationEnter", true);
                        PendingIntent contentIntent = TaskStackBuilder.create(context).addParentStack(AccountSelectActivity.class).addNextIntent(giftIntent).getPendingIntent(R.id.notification_gift_status, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationArgs args = new NotificationArgs(context).setTitle(context.getString(R.string.action_gift_notify_title)).setSmallIcon(R.drawable.notify_update);
                        args.title = context.getString(R.string.action_gift_notify_title);
                        args.text = context.getString(R.string.click_to_prize);
                        NotificationArgs builder = args.setAutoCancel(true);
                        builder.contentIntent = contentIntent;
                        // A fixed id means at most one gift notification is shown; each new one
                        // replaces the last.
                        notificationManager.notify(R.id.notification_gift_status, builder.build());
                    }
                }
                break;
        }
    }
}
