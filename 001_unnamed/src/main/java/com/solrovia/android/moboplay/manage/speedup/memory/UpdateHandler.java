package com.solrovia.android.moboplay.manage.speedup.memory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.R;

import java.util.Iterator;

/**
 * On the main thread: message 0 redraws the widgets with the memory in use now, message 1 draws
 * the next frame of the boost, the number running down while the boost lasts.
 */
class UpdateHandler extends Handler {
	private final MemoryUpdateService service;

	UpdateHandler(MemoryUpdateService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			service.handleAction("");
		} else if (msg.what == 1 && service.remoteViews != null) {
			service.frameCounter++;
			int value = Math.max(0, service.memoryPercent - service.frameCounter * 5);
			service.remoteViews.setTextViewText(R.id.widget_vlaue, value + "%");
			for (Iterator it = MemoryUpdateService.widgetIds.iterator(); it.hasNext();) {
				service.appWidgetManager.updateAppWidget(((Integer) it.next()).intValue(), service.remoteViews);
			}
		}
	}
}
