/*
 * Receives push broadcasts. Each broadcast posts a notify-changed event so open message lists
 * reload. The "service" action passes its data string to NotifyManager.handlePushData. The
 * "analysis" action opens the given URL and marks the message read.
 */
package com.solrovia.android.moboplay.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.log.Logger;

public class PushMessageReceiver extends BroadcastReceiver {

	public static final String logTag = PushMessageReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String action = intent.getAction();
			Logger.debug(logTag, "action=" + action);
			// Posted before the action is checked, so every broadcast, whatever its action,
			// triggers a refresh.
			EventBus.post(EventType.EVENT_TYPE_NOTIFY_CHANGED);
			if (action
					.equals("com.solrovia.android.moboplay.notify.nduo.service")) {
				String result = intent.getExtras().getString("data");
				Logger.debug(logTag, "onReceive()::data = " + result);
				NotifyManager.getInstance().handlePushData(context, result);				
			}  else if ("com.solrovia.android.moboplay.notify.nduo.service.analysis"
					.equals(action)) {
				int messageID = intent.getExtras().getInt("ID", 0);
				UrlHandler.handleUrl(context, intent.getExtras().getString("URL"), true);
				// An ID of 0 or less, the default when the extra is missing, skips marking read,
				// but the URL is still handled.
				if (messageID > 0) {
					NotifyManager.getInstance().markRead(context, messageID);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
