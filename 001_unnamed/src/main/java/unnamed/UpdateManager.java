/*
 * Keeps one process-wide list of updatable apps and the listeners told about changes to it.
 * getInstance is synchronized, so only one instance is created even when threads race on the first
 * call. removePackage wraps each removal between onBeforeChange and onCountChanged on every
 * listener, and it passes the remaining list size to onCountChanged.
 */
package unnamed;

import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.List;

public final class UpdateManager {
	private static UpdateManager instance;
	public final List listeners = new ArrayList();
	public List updateApps = new ArrayList();

	private UpdateManager() {
	}

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public final void removePackage(String packageName) {
		for (UpdateListener l : (List<UpdateListener>)this.listeners) {
			l.onBeforeChange();
		}
		for (int i = 0; i < this.updateApps.size(); i++) {
			UpdateAppInfo appInfo = (UpdateAppInfo) this.updateApps
					.get(i);
			if (appInfo.packageName.equals(packageName))
				this.updateApps.remove(i);
		}
		for (UpdateListener l : (List<UpdateListener>)this.listeners) {
			l.onCountChanged(this.updateApps.size());
		}
	}

	/**
	 * Also returns true when the listener was already registered, so the result means the listener
	 * is present afterwards, not that it was just added.
	 */
	public final boolean addListener(UpdateListener listener) {
		if (!this.listeners.contains(listener))
			return this.listeners.add(listener);
		return true;
	}

	public final boolean removeListener(UpdateListener listener) {
		if (this.listeners.contains(listener))
			return this.listeners.remove(listener);
		return true;
	}
}
