package com.solrovia.android.moboplay.notify.toolbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.main.MainActivity;

/**
 * The permanent toolbar in the status bar: buttons for the program, the camera and the
 * flashlight. The camera and flashlight buttons send TOOLBAR_INTENT_FILTER with the
 * TOOLBAR_ITEM_CLICK extra ("camera", "flash") to ToolbarReceiver.
 */
public final class ToolbarNotificationHelper {

	/** Whether the device has a camera flash. */
	public static boolean hasFlashlight = false;

	private static ToolbarNotificationHelper instance;

	private final Context context;
	private RemoteViews remoteViews;
	private Notification notification;

	private ToolbarNotificationHelper(Context context) {
		this.context = context.getApplicationContext();
		hasFlashlight = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public static synchronized ToolbarNotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ToolbarNotificationHelper(context);
		}
		return instance;
	}

	private PendingIntent itemIntent(String item, int requestCode) {
		Intent intent = new Intent("TOOLBAR_INTENT_FILTER");
		intent.setPackage(context.getPackageName());
		intent.putExtra("TOOLBAR_ITEM_CLICK", item);
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void build() {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_toolbar);
		Intent open = new Intent(context, MainActivity.class);
		open.putExtra("isFromToolbar", true);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		remoteViews.setOnClickPendingIntent(R.id.iv_notification_toolbar_app,
				PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		remoteViews.setOnClickPendingIntent(R.id.iv_notification_toolbar_camera, itemIntent("camera", 1));
		remoteViews.setOnClickPendingIntent(R.id.iv_notification_toolbar_flashlight, itemIntent("flash", 2));
		notification = new Notification.Builder(context).setSmallIcon(R.drawable.mobo_notify_icon)
				.setContent(remoteViews).setOngoing(true).getNotification();
	}

	public void show() {
		if (notification == null) {
			build();
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(R.string.notification_toolbar, notification);
	}

	public void hide() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.notification_toolbar);
	}

	public Notification getNotification() {
		if (notification == null) {
			build();
		}
		return notification;
	}

	public RemoteViews getRemoteViews() {
		if (remoteViews == null) {
			build();
		}
		return remoteViews;
	}
}
