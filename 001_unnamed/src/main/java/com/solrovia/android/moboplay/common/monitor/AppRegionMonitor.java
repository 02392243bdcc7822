package com.solrovia.android.moboplay.common.monitor;

import android.content.Intent;

import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;

/**
 * Remembers whether an event came since it was last asked, such as a change of the store's
 * region.
 */
public class AppRegionMonitor implements EventListener {

	private boolean changed = false;

	public void register(EventType type) {
		EventBus.register(type, this);
	}

	public void unregister(EventType type) {
		EventBus.unregister(type, this);
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		changed = true;
	}

	/**
	 * Whether the event came since the last call.
	 */
	public boolean isChanged() {
		boolean result = changed;
		changed = false;
		return result;
	}
}
