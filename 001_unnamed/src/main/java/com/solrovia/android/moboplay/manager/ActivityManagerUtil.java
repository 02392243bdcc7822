package com.solrovia.android.moboplay.manager;

import com.solrovia.android.moboplay.launch.LaunchRequest;

import java.util.LinkedList;

/**
 * Shows the pop-up screens (guides, notices, the self-update dialog) one after another: a
 * queued screen starts once the main screen is ready ({@link #setLocked}) and not paused, and
 * the next one after the one shown calls {@link #release()}.
 */
public final class ActivityManagerUtil {

	private static final LinkedList<LaunchRequest> queue = new LinkedList<LaunchRequest>();
	private static boolean locked = false;
	private static boolean paused = false;
	private static boolean showing = false;

	private ActivityManagerUtil() {
	}

	public static synchronized void enqueue(LaunchRequest request) {
		queue.add(request);
		next();
	}

	/**
	 * True once the main screen is ready to have pop-ups over it.
	 */
	public static synchronized void setLocked(boolean ready) {
		locked = ready;
		next();
	}

	public static synchronized void setPaused(boolean pause) {
		paused = pause;
		next();
	}

	/**
	 * The pop-up shown is gone; the next one may start.
	 */
	public static synchronized void release() {
		showing = false;
		next();
	}

	/**
	 * The program closes: nothing waits any more.
	 */
	public static synchronized void setActive(boolean active) {
		if (!active) {
			queue.clear();
			locked = false;
			paused = false;
			showing = false;
		}
	}

	private static void next() {
		if (!locked || paused || showing || queue.isEmpty()) {
			return;
		}
		LaunchRequest request = queue.removeFirst();
		showing = true;
		try {
			request.context.startActivity(request.intent);
		} catch (Exception e) {
			e.printStackTrace();
			showing = false;
			next();
		}
	}
}
