/*
 * Builds and posts status-bar notifications for a batch of app updates, for download progress, for
 * download errors and for generic messages. Most paths fill a NotificationArgs builder (title,
 * icons, texts, content view, tap PendingIntent), call build, and post the result through
 * NotificationManager under a caller-chosen id. Several methods read the static context set by the
 * constructor instead of a parameter, so an instance must be created before those methods are
 * used. Reposting with the same id, as updateDownloadProgress does after showDownloadNotification,
 * replaces the earlier notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MoreSelectActivity;
import com.elraria.nmarket.service.SoftUpdateService;

import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("deprecation")
public final class NotificationHelper {

    /**
     * Shared builder. Auto-cancel is always on. The content view and large icon are set only when
     * non-null. The tap intent comes from a TaskStackBuilder, with iconResId and flags passed
     * through to build.
     */
    private static NotificationArgs buildNotification(Context context,
    		Class className, 
            int iconID, Bitmap largeIcon,
            String contentTitle,
            String contentText,
            String subText,
            RemoteViews views,
            Intent targetIntent,
            int iconResId,
            int flags) {
        NotificationArgs notificationArgs = new NotificationArgs(context).setTitle(contentTitle).setSmallIcon(iconID);
        notificationArgs.text = contentText;
        notificationArgs.setAutoCancel(true);
        if (views != null) {
            notificationArgs.setContent(views);
        }
        notificationArgs.subText = subText;

        if (largeIcon != null) {
            notificationArgs.largeIcon = largeIcon;
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        if (className != null) {
            stackBuilder.addParentStack(className);
        }
        stackBuilder.addNextIntent(targetIntent);

        // iconResId is used as the request code of the stack's PendingIntent, so different values
        // yield distinct PendingIntents for the same target.
        notificationArgs.contentIntent = stackBuilder.getPendingIntent(iconResId, flags);
        return notificationArgs;
    }

    /**
     * Written by every constructor call, with the last one winning. The no-context overload of
     * cancelNotification and the download methods depend on it being set.
     */
    public static Context context;

    public NotificationHelper(Context context) {
        NotificationHelper.context = context;
    }

    public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Shows one summary notification for num pending updates. It uses a custom layout with up to
     * three app icons and two action buttons: one starts SoftUpdateService and one opens
     * resultIntent.
     */
    public static void showSoftUpdateNotification(
    		Context context, int num, long totalSize, boolean showNoNewUpdateTitle,
            Intent resultIntent, Class className,
            String contentTex, List<Bitmap> bitmaps) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_soft_update);

        DecimalFormat sizeFormat = new DecimalFormat("0");
        String sizeText = "";

        // Sizes are divided by 1024 and rounded to whole units. For example, 512000 bytes gives
        // 500KB and 5242880 gives 5MB. A negative size matches neither range and is shown in GB.
        if (0 <= totalSize && totalSize < 1024 * 1024) {
            sizeText = sizeFormat.format(totalSize / 1024f) + "KB";
        } else if (0 <= totalSize && totalSize < 1024 * 1024 * 1024) {
            sizeText = sizeFormat.format(totalSize / 1024f / 1024f) + "MB";
        } else {
            sizeText = sizeFormat.format(totalSize / 1024f / 1024f / 1024f) + "GB";
        }
        String title = context.getString(R.string.has_update, num);
        SpannableStringBuilder spannableTitle = null;

        Resources res = context.getResources();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(res.getColor(R.color.pocket_text));

        // The first matching case wins. A true showNoNewUpdateTitle ignores the size entirely. A
        // size of 0 keeps the plain has_update title with no colour span. Any other size uses the
        // title that includes sizeText.
        if (showNoNewUpdateTitle) {
            title = context.getString(R.string.notification_update_title2, num);
            spannableTitle = new SpannableStringBuilder(title);
            // Colours the three characters that end two before the end of the title. The title
            // must be at least five characters long, or the span start is negative.
            spannableTitle.setSpan(colorSpan, title.length() - 5, title.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (totalSize == 0) {
            spannableTitle = new SpannableStringBuilder(title);
        } else {
            title = context.getString(R.string.notification_update_title1, num, sizeText);
            spannableTitle = new SpannableStringBuilder(title);
            // Colours from three characters after the first comma to the end. If the title has no
            // comma, indexOf returns -1 and the colour starts at index 2.
            spannableTitle.setSpan(colorSpan,
            		title.indexOf(",") + 3,
            		title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        views.setTextViewText(R.id.title, spannableTitle);

        // All three slots start hidden, so any slot whose bitmap is missing or null stays
        // invisible.
        views.setViewVisibility(R.id.img_soft1, View.GONE);
        views.setViewVisibility(R.id.img_soft2, View.GONE);
        views.setViewVisibility(R.id.img_soft3, View.GONE);

        // Only list positions 0 to 2 are shown; the switch ignores bitmaps at any later position.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                continue;
            }
            switch (i) {
                case 0:
                    views.setViewVisibility(R.id.img_soft1, View.VISIBLE);
                    views.setImageViewBitmap(R.id.img_soft1, bitmap);
                    break;
                case 1:
                    views.setViewVisibility(R.id.img_soft2, View.VISIBLE);
                    views.setImageViewBitmap(R.id.img_soft2, bitmap);
                    break;
                case 2:
                    views.setViewVisibility(R.id.img_soft3, View.VISIBLE);
                    views.setImageViewBitmap(R.id.img_soft3, bitmap);
                    break;
            }
        }

        // The literals 5 and 16 go through as the request code and the flags of the tap
        // PendingIntent.
        NotificationArgs notificationArgs = buildNotification(context, className, R.drawable.notify_update,null,
                title, contentTex, null, views, resultIntent,
                5, 16);

        Intent updateServiceIntent = new Intent(context, SoftUpdateService.class);
        updateServiceIntent.setAction("action.update.soft");
        // Both action intents use request code 0 with FLAG_UPDATE_CURRENT, so an existing matching
        // PendingIntent keeps its identity but takes the new extras.
        PendingIntent startSoftUpdateService = PendingIntent.getService(context, 0, updateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent intent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationArgs.addAction(context.getString(R.string.update_notify_title), startSoftUpdateService);
        notificationArgs.addAction(context.getString(R.string.show_notify_title), intent);

        Notification notification = notificationArgs.build();
        // On platforms up to GINGERBREAD_MR1, the custom layout is assigned straight to the built
        // notification's contentView.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            notification.contentView = views;

        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with a null tag under a fixed resource id, so each call
        // replaces the previous update summary.
        manager.notify(null, R.id.notification_update_installed, notification);

        // Empties the caller's list after posting. Callers must not expect the bitmaps to remain
        // in it.
        bitmaps.clear();
    }

    /**
     * Delegates using the static context, so the constructor must have run first.
     */
    public static void showDownloadProgress(Notification notification,
                                            String appName,
                                            int forNotificationId,
                                            long percent,
                                            PendingIntent intent) {
        updateDownloadProgress(context, notification, appName, forNotificationId, percent, intent);
    }

	public static void updateDownloadProgress(Context context,
                                              Notification notification,
                                              String appName,
                                              int forNotificationId,
                                              long percent,
                                              PendingIntent intent) {
        // The layout's package name comes from the static context, while the NotificationManager
        // below comes from the context parameter.
        RemoteViews views = new RemoteViews(NotificationHelper.context.getPackageName(), R.layout.notify_download_progress);
        // Determinate bar with a maximum of 100, so percent is expected in the range 0 to 100.
        views.setProgressBar(R.id.progress_bar, 100, (int) percent, false);
        views.setImageViewResource(R.id.icon, android.R.drawable.stat_sys_download);
        views.setTextViewText(R.id.app_name, appName);
        DecimalFormat percentFormat = new DecimalFormat("0%");
        // For example, 42 becomes 0.42 and is shown as "42%". Values outside 0 to 100 show empty
        // text, but the bar still receives the cast value.
        views.setTextViewText(R.id.downloading_percentage, percent >= 0 && percent <= 100 ? percentFormat.format(percent / 100f) :"");
        notification.contentView = views;

        notification.contentIntent = intent;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reposts the caller's Notification object under the same id, replacing the one started by
        // showDownloadNotification.
        manager.notify(forNotificationId, notification);
    }

    public static void showNotification(Context context,
    		Class className,
            int iconID,
            Bitmap largeIcon,
            String contentTitle,
            String contentText,
            String subText,
            Intent targetIntent,
            int notificationId,
            int iconResId,
            int flags) {
        // Passes null views, so this path uses the builder's standard layout rather than a custom
        // content view.
        NotificationArgs notiArgs = buildNotification(context, className, iconID, largeIcon, contentTitle, contentText, subText, null,
                targetIntent, iconResId, flags);
        Notification notification = notiArgs.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(null, notificationId, notification);
    }

    public static void showUpdateNotification(Context context,
                                              Class className,
                                              String softName,
                                              String contentText,
                                              String tickerTextString,
                                              Intent targetIntent,
                                              int notificationId,
                                              int iconResId,
                                              int flags) {
        // The launcher icon is decoded on each call to serve as the large icon, and
        // tickerTextString is passed through as the sub-text.
        showNotification(context, className, R.drawable.notify_update, BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher),
                softName, contentText, tickerTextString, targetIntent, notificationId, iconResId, flags);
    }

    public static void showDownloadError(Context context, String appName, int id) {
        Intent intent = new Intent(context, MoreSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", 1);
        intent.putExtras(bundle);
        // The tap opens MoreSelectActivity with fragment_id 1 on top of its parent stack.
        // FLAG_CANCEL_CURRENT with the notification id as request code replaces any earlier intent
        // for that id.
        PendingIntent pendingIntent = TaskStackBuilder.create(context).addParentStack(MoreSelectActivity.class).addNextIntent(intent).getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT);
        // The context parameter builds the NotificationArgs and TaskStackBuilder, but all three
        // strings and the manager come from the static context. Each format string receives
        // appName.
        NotificationArgs notificationArgs = new NotificationArgs(context).setTitle(String.format(NotificationHelper.context.getString(R.string.error_while_downloading_update_bar), appName)).setSmallIcon(android.R.drawable.stat_notify_error);
        notificationArgs.text = String.format(NotificationHelper.context.getString(R.string.error_while_downloading_update_title), appName);
        notificationArgs.subText = String.format(NotificationHelper.context.getString(R.string.error_while_downloading_update_message), appName);
        notificationArgs.setAutoCancel(true);
        notificationArgs.contentIntent = pendingIntent;
        NotificationManager manager = (NotificationManager) NotificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notificationArgs.build());
    }

    public static void showDownloadNotification(String packageName, int appId, PendingIntent pendingIntent) {
        RemoteViews views = new RemoteViews(NotificationHelper.context.getPackageName(), R.layout.notify_download_progress);
        // Starts as an indeterminate bar with progress 0 until updateDownloadProgress sends real
        // values.
        views.setProgressBar(R.id.progress_bar, 100, 0, true);

        // Text colour depends on platform level: white from ICE_CREAM_SANDWICH on, black below it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            views.setTextColor(R.id.app_name, 0xFFFFFFFF);
            views.setTextColor(R.id.downloading_percentage, 0xFFFFFFFF);
        } else {
            views.setTextColor(R.id.app_name, 0xFF000000);
            views.setTextColor(R.id.downloading_percentage, 0xFF000000);
        }

        views.setTextViewText(R.id.app_name, packageName);
        views.setImageViewResource(R.id.icon, android.R.drawable.stat_sys_download);

        // Unlike the other builders here, setAutoCancel is not called on this one.
        NotificationArgs args = new NotificationArgs(NotificationHelper.context).setTitle(packageName).setSmallIcon(android.R.drawable.stat_sys_download).setContent(views);

        args.contentIntent = pendingIntent;


        NotificationManager manager = (NotificationManager) NotificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under appId. Later progress updates must use the same id to replace this
        // notification.
        manager.notify(appId, args.build());
    }

}
