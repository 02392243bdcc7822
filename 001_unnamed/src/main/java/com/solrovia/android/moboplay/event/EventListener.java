package com.solrovia.android.moboplay.event;

import android.content.Intent;

/**
 * Receives the events of {@link EventBus} that it registered for.
 */
public interface EventListener {

	void onEvent(EventType type, Intent data);
}
