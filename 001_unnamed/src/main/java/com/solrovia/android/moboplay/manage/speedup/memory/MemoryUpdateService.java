/*
 * A started service that keeps every registered home-screen widget showing memory usage and
 * handles taps on the widget's clear area. onStart makes sure the animation thread is running and,
 * when MemoryMonitor is idle or done, handles the intent's action. A click action swaps in the
 * animated layout and starts a clean, while any other action rebuilds the plain layout. Both paths
 * attach a click intent that starts this service again with ACTION_ONCLICK and push the views to
 * every id in the static widgetIds list, which the provider also fills.
 */
package com.solrovia.android.moboplay.manage.speedup.memory;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solrovia.android.moboplay.util.log.Logger;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemoryUpdateService extends Service {
	AppWidgetManager appWidgetManager = null;
	RemoteViews remoteViews;
	
	Thread updateThread;
	/**
	 * The animation thread is only signalled through this flag; stopUpdateThread neither joins nor
	 * interrupts it.
	 */
	boolean running = true;
	
	int memoryPercent;
	float memoryRatio;
	int extraPercent;
	float ratioCache;
	float lastRatio;
	int frameCounter;
	int tickCount = 0;
	Handler handler = new UpdateHandler(this);
	
	/**
	 * 是否是手动点击 widget
	 */
	boolean widgetClicked = false;
	
	public static final String ACTION_ONCLICK =
		"UpdateService.WIDGET_ONCLICK";
	/**
	 * Boxed widget ids shared with MemoryWidgetProvider, kept free of duplicates by
	 * registerWidgetIds.
	 */
	static List widgetIds = new ArrayList();
	
	synchronized void handleAction(String action) {
		if (action != null && action.equals(ACTION_ONCLICK)) {
			widgetClicked = true;
			animating = true;
			
			// remove the last tickHandler msg
			handler.removeMessages(0); // tick
			// update to clear style
			memoryPercent =
				(int) (MemoryMonitor.getUsageRatio(this) * 100);
			memoryRatio = MemoryMonitor.getUsageRatio(this);
			remoteViews =
				new RemoteViews(getPackageName(),
					R.layout.memorywidgetlayoutanima);
			remoteViews.setTextViewText(R.id.widget_vlaue,
				String.valueOf(memoryPercent) + "%");
			
			// start animation
			MemoryMonitor.clean(this);
			MemoryMonitor.
				setCallback(new WidgetMemoryCallback(this));
			
		}
		else {
			widgetClicked = false;
			memoryPercent = (int) (MemoryMonitor.getUsageRatio(this) * 100);
			
			// This replaces remoteViews with a new object, so the text must be set after it.
			this.refreshRemoteViews();
			
			remoteViews.setTextViewText(R.id.widget_vlaue, String
				.valueOf(memoryPercent) + "%");
			
		}
		
		Intent intent = new Intent(this, MemoryUpdateService.class);
		intent.setAction(ACTION_ONCLICK);
		
		PendingIntent pendingIntent =
			PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.widget_clear, pendingIntent);
		// update all the widgets
		for (Iterator it = widgetIds.iterator(); it.hasNext();) {
			Integer i = (Integer) it.next();
			// appWidgetManager is set in onCreate, which runs before any onStart.
			appWidgetManager.updateAppWidget(i.intValue(), remoteViews);
		}
	}
	
	public static void registerWidgetIds(int widgetIds[]) {
		for (int widgetId : widgetIds) {
			// The int is boxed, so contains compares by value; registering [3, 5] and then [5, 7]
			// leaves [3, 5, 7].
			if (!MemoryUpdateService.widgetIds.contains(widgetId)) {
				MemoryUpdateService.widgetIds.add(widgetId);
			}
		}
	}
	
	private void resetTick() {
		tickCount = 0;
	}
	
	private void startUpdateThread() {
		// The tick count is reset on every start, even when the thread is already running.
		resetTick();
		if (updateThread == null) {
			running = true;
			updateThread = new MemoryAnimationThread(this);
			updateThread.start();
		}
	}
	
	private void stopUpdateThread() {
		running = false;
		updateThread = null;
	}
	
	public void refreshRemoteViews() {// refresh widget
		// 81 picks the red layout, and 80 still uses the normal one.
		if (memoryPercent > 80)
			remoteViews = new RemoteViews(getPackageName(), R.layout.memorywidgetlayout_red);
		else
			remoteViews = new RemoteViews(getPackageName(), R.layout.memorywidgetlayout);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("widget", "onCreate()");
		
		appWidgetManager = AppWidgetManager.getInstance(MemoryUpdateService.this);
		// Filled from AppWidgetManager only when empty, for example after onDestroy has cleared
		// it.
		if (MemoryUpdateService.widgetIds.size() == 0) {
			MemoryUpdateService.registerWidgetIds(appWidgetManager
					.getAppWidgetIds(new ComponentName(this, MemoryWidgetProvider.class)));
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		widgetClicked = false;
		
		this.stopUpdateThread();
		
		if (widgetIds != null) {
			widgetIds.clear();
		}
		Logger.debug("widget", "onDestroy()");
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		Logger.debug("widget", "onStart()");
		this.startUpdateThread();
		
		// While a clean is in progress the intent is ignored, so repeated taps do not start
		// another clean.
		if (MemoryMonitor.getState() == MemoryMonitor.STATE_DONE
				|| MemoryMonitor.getState() == MemoryMonitor.STATE_IDLE) {
			// A null intent becomes "", which takes the plain refresh path.
			String action = (intent != null) ? intent.getAction() : "";
			this.handleAction(action);
		}
	}
	
	private boolean animating = true;
	
}
