package com.solrovia.android.moboplay.event;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event to the listeners registered for its type, on the main thread.
 */
public final class EventBus {

	private static final Map<EventType, List<EventListener>> listeners = new EnumMap<EventType, List<EventListener>>(
			EventType.class);

	private EventBus() {
	}

	public static void register(EventType type, EventListener listener) {
		synchronized (listeners) {
			List<EventListener> list = listeners.get(type);
			if (list == null) {
				list = new ArrayList<EventListener>();
				listeners.put(type, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public static void unregister(EventType type, EventListener listener) {
		synchronized (listeners) {
			List<EventListener> list = listeners.get(type);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	/**
	 * Drops every listener of the type.
	 */
	public static void unregister(EventType type) {
		synchronized (listeners) {
			listeners.remove(type);
		}
	}

	public static void post(EventType type) {
		post(type, null);
	}

	public static void post(final EventType type, final Intent data) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(type, data);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dispatch(type, data);
				}
			});
		}
	}

	private static void dispatch(EventType type, Intent data) {
		List<EventListener> copy;
		synchronized (listeners) {
			List<EventListener> list = listeners.get(type);
			if (list == null || list.isEmpty()) {
				return;
			}
			copy = new ArrayList<EventListener>(list);
		}
		for (EventListener listener : copy) {
			listener.onEvent(type, data);
		}
	}

	public static void clear() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
}
