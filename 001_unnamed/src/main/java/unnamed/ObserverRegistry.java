/*
 * Keeps a public list of ResultCallback observers with no duplicates, compared by equals; adding
 * an observer already present, or removing one that is absent, does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObserverRegistry {
	public List observers = new ArrayList();

	public final void addObserver(ResultCallback observer) {
		if (!this.observers.contains(observer)) {
			this.observers.add(observer);
		}
	}

	public final void removeObserver(ResultCallback observer) {
		if (this.observers.contains(observer)) {
			this.observers.remove(observer);
		}
	}
}
