package com.solrovia.android.moboplay.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import org.json.JSONObject;

/**
 * Handles pushed messages: stores them, shows them (dialog, bubble or status bar notification)
 * and keeps their read state.
 */
public final class NotifyManager {

	private static NotifyManager instance;

	private NotifyManager() {
	}

	public static synchronized NotifyManager getInstance() {
		if (instance == null) {
			instance = new NotifyManager();
		}
		return instance;
	}

	/**
	 * Recounts the unread messages and tells the screens.
	 */
	public static void refresh() {
		Context context = PandaSpace.getAppContext();
		if (context == null) {
			return;
		}
		int unread = MessageStore.getInstance(context).getUnreadCount();
		PreferenceUtil.putBoolean(context, "KEY_HAS_NEW_MSG", unread > 0);
		EventBus.post(EventType.EVENT_TYPE_NOTIFY_CHANGED);
	}

	/**
	 * Stores the pushed message (JSON) and shows it: while the main screen runs, type 3 and 4 as a
	 * dialog and others as a bubble; otherwise in the status bar.
	 */
	public void handlePushData(Context context, String data) {
		if (data == null) {
			return;
		}
		MessageBean message;
		try {
			message = MessageBean.fromJson(new JSONObject(data));
		} catch (Exception e) {
			return;
		}
		MessageStore.getInstance(context).save(message);
		Context foreground = PandaSpace.getForegroundContext();
		if (AppConstants.appActive && foreground != null) {
			if (message.type == 3 || message.type == 4) {
				Intent intent = new Intent(foreground, NotifyDialogActivity.class);
				intent.putExtra("messagebean", message);
				foreground.startActivity(intent);
			} else {
				BubbleView.show(foreground, message);
			}
		} else {
			showNotification(context, message);
		}
		refresh();
	}

	private void showNotification(Context context, MessageBean message) {
		Intent open = new Intent("com.solrovia.android.moboplay.notify.nduo.service.analysis");
		open.setPackage(context.getPackageName());
		open.putExtra("ID", message.id);
		open.putExtra("URL", message.url);
		PendingIntent pi = PendingIntent.getBroadcast(context, message.id, open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.mobo_notify_icon)
				.setContentTitle(message.title).setContentText(message.content).setContentIntent(pi)
				.setAutoCancel(true).getNotification();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(R.string.app_notify_push, notification);
	}

	public void markRead(Context context, int id) {
		if (id <= 0) {
			return;
		}
		MessageStore.getInstance(context).markRead(id);
		refresh();
	}

	/**
	 * Takes the message's notification away and marks it read.
	 */
	public void cancelMessage(Context context, int id) {
		if (id <= 0) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.app_notify_push);
		markRead(context, id);
	}

	public void removeMessage(Context context, int id) {
		cancelMessage(context, id);
	}

	/**
	 * Marks the message read and tells the server it was opened.
	 */
	public void reportOpened(Context context, int id) {
		if (id <= 0) {
			return;
		}
		markRead(context, id);
		HttpClient.get(ServerConfig.statServer + "/push/open?id=" + id, null);
	}

	/**
	 * A bubble still on the screen goes when the main screen leaves.
	 */
	public void onActivityExit(Activity activity) {
		if (BubbleView.attached && BubbleView.sharedView != null) {
			new BubbleView(activity.getApplicationContext()).removeFromWindow();
		}
	}
}
