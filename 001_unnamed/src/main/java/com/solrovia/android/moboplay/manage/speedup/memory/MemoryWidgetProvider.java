/*
 * An app widget provider for the memory widget that also starts and stops MemoryUpdateService.
 * onEnabled registers a receiver for screen on and off on the application context and keeps it in
 * a static field, so onDisabled can unregister it and stop the service. onUpdate records the
 * widget ids, starts the service and gives every widget the plain layout with a clear button that
 * sends ACTION_ONCLICK to the service.
 */
package com.solrovia.android.moboplay.manage.speedup.memory;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.solrovia.android.moboplay.PandaSpace;
import com.elraria.nmarket.R;

public class MemoryWidgetProvider extends AppWidgetProvider {
	static boolean enabled = false;
	
	/**
	 * 监听器
	 */
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	
	/**
	 * Static because each broadcast gets a new provider instance; onDisabled must reach the
	 * receiver that an earlier instance registered.
	 */
	private static BroadcastReceiver registeredScreenReceiver;
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		enabled = false;
		if (registeredScreenReceiver != null) {
			PandaSpace.getAppContext().unregisterReceiver(registeredScreenReceiver);
			registeredScreenReceiver = null;
		}
		context.stopService(new Intent(context, MemoryUpdateService.class));
	}
	
	@Override
	public void onEnabled(Context context) {
		enabled = true;
		IntentFilter filter;
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// The application context is used because a receiver's own context cannot register
		// receivers.
		PandaSpace.getAppContext().registerReceiver(screenReceiver, filter);
		registeredScreenReceiver = screenReceiver;
		super.onEnabled(context);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int widgetIDs[]) {
		// With no ids given, every id bound to this provider is used.
		if (widgetIDs == null) {
			widgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context,
					MemoryWidgetProvider.class));
		}
		
		MemoryUpdateService.registerWidgetIds(widgetIDs);
		Intent intent = new Intent(context, MemoryUpdateService.class);
		// The service is started before the action is set, so this start takes the plain refresh
		// path; the same Intent then becomes the click intent.
		context.startService(intent);
		intent.setAction(MemoryUpdateService.ACTION_ONCLICK);
		// The service builds its click intent with the same component, action, request code 0 and
		// FLAG_CANCEL_CURRENT, so each one replaces the other.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
			PendingIntent.FLAG_CANCEL_CURRENT);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.memorywidgetlayout);
		
		remoteViews.setOnClickPendingIntent(R.id.widget_clear, pendingIntent);
		
		for (int widgetId : widgetIDs) {
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
	
}
