package com.solrovia.android.moboplay.manage;

import android.content.Intent;

import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;

/**
 * Tells its listener when an app was installed, updated or removed, until released.
 */
public class AppInstallMonitor implements EventListener {

	public interface Listener {
		/** installed is false for a removed app. */
		void onAppChanged(String packageName, boolean installed);
	}

	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.register(EventType.EVENT_TYPE_UPGRADE, this);
		EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		if (listener != null) {
			String pkg = data == null ? null : data.getStringExtra("packageName");
			listener.onAppChanged(pkg, type != EventType.EVENT_TYPE_UNINSTALL);
		}
	}

	public void release() {
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.unregister(EventType.EVENT_TYPE_UPGRADE, this);
		EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
		listener = null;
	}
}
