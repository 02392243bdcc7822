/*
 * Keeps the time of the last successful connect and decides whether the cookie held by
 * StatisticsManager still counts as a live session. The singleton instance holds no state of its
 * own.
 */
package unnamed;

import android.text.TextUtils;

public class SessionManager {

	private static SessionManager instance;
	private static final Object lock = new Object();

	public static long lastSessionTime;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		synchronized (SessionManager.class) {
			if (instance == null) {
				instance = new SessionManager();
			}
		}

		return instance;
	}

	/**
	 * Indicates whether there is a valid cookie, not expired.
	 */
	public static boolean isSessionValid() {
		// The session is valid with a non-empty cookie and at most 1,800,000 ms (30 minutes) since
		// connect last succeeded. For example, 31 minutes after connect this returns false.
		return !TextUtils.isEmpty(StatisticsManager.cookie)
				&& ((System.currentTimeMillis() - lastSessionTime) <= (1000 * 60 * 30));
	}
}
