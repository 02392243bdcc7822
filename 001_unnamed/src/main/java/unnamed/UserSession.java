/*
 * Process-wide session holding the login cookie and its time; refreshCookie fetches a new cookie
 * through ConnectProtocol when the current one is empty or older than 30 minutes, and
 * BaseApiClient attaches it to requests.
 */
package unnamed;

import android.text.TextUtils;

public class UserSession {

	private static final Object lock = new Object();
	public String cookie = "";
	public long lastLoginTime;
	private AppUrls appUrls;
	private static UserSession instance;

	private UserSession() {
	}

	public static Object getLock() {
		return lock;
	}

	public static UserSession getInstance() {
		synchronized (UserSession.class) {
			if (instance == null)
				instance = new UserSession();
		}
		return instance;
	}

	public final AppUrls getAppUrls() {
		if (appUrls == null)
			appUrls = new AppUrls();
		return appUrls;
	}

	public final void refreshCookie() {
		boolean blnCookieValid = isCookieValid();
		if (!blnCookieValid)
			synchronized (lock) {
				// Checked again inside the lock so only the first of several waiting threads
				// fetches; the others see the fresh cookie.
				blnCookieValid = isCookieValid();
				if (!blnCookieValid) {
					ConnectProtocol connectProto = new ConnectProtocol();
					MutablePair result = (MutablePair) connectProto
							.request(null);
					// On a non-200 result the old cookie and time stay as they were.
					if (200 == ((Integer) result.first).intValue()) {
						cookie = ((String) result.second);
						lastLoginTime = System.currentTimeMillis();
					}
				}
			}
	}

	public final boolean isCookieValid() {
		return (!TextUtils.isEmpty(this.cookie))
				&& (System.currentTimeMillis() - this.lastLoginTime <= 1800000L);
	}

	public final void expire() {
		synchronized (lock) {
			// Zeroing the time makes isCookieValid false while keeping the cookie text, forcing
			// the next refreshCookie to fetch.
			this.lastLoginTime = 0L;
		}
	}
}
