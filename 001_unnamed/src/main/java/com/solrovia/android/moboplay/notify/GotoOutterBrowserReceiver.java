/*
 * Handles the push skip broadcast. It collapses the status bar, opens the message's target URL in
 * a browser intent started as a new task, then logs an event, cancels the push notification and
 * marks the message read.
 */
package com.solrovia.android.moboplay.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.elraria.nmarket.R;

import java.lang.reflect.Method;

public class GotoOutterBrowserReceiver extends BroadcastReceiver {

	private int opType;
	private int messageId;


	/**
	 * The collapse method is reached by reflection and its name depends on the SDK level: collapse
	 * up to Jelly Bean, collapsePanels after. Any failure is only printed.
	 */
	private void collapseStatusBar(Context mContext){
	    try {
	        Object obj = mContext.getSystemService("statusbar");

	        Method method = null;
	        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
	            method = obj.getClass().getMethod("collapse");
	        }else{
	            method = obj.getClass().getMethod("collapsePanels");
	        }
	        method.invoke(obj);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	private void reportAndNotify(Context context, Intent intent) {
		try {			
			EventLogger.logEvent(context, 2001068);
			cancelNotification(context, intent);//移除通知
			NotifyManager.getInstance().markRead(context, messageId);// 设置已读
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void cancelNotification(Context context, Intent intent)
	{
		NotificationManager notificationManager = 
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels by the fixed notification id R.string.app_notify_push, the same id
		// MessageListActivity cancels.
		notificationManager.cancel(R.string.app_notify_push);
		// Reads the "ID" extra, separate from the "MessageID" extra that onReceive stores in the
		// messageId field; -1 means absent.
		int messageId = intent.getIntExtra("ID", -1);
		if (messageId != -1) {
			NotifyManager.getInstance().markRead(context, messageId);// 设置已读
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.solrovia.android.moboplay.notify.nduo.SKIP_INTENT_FILTER")) {
			// 点击系统push 将通知传递到外置浏览器
			collapseStatusBar(context);// 收起通知栏
			opType = intent.getIntExtra("op", -1);
			// The field must be set before reportAndNotify, which marks this id read.
			messageId = intent.getIntExtra("MessageID", 0);

			String url = intent.getStringExtra("targetUrl");
			Intent intent_browser = UrlHandler.createBrowserIntent(context, url,
					true, messageId);
			intent_browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent_browser);
			reportAndNotify(context, intent);//“通知”的跳转统计日志
		}
	}
}
