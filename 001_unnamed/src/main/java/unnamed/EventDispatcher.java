/*
 * Keeps in-memory listener lists and calls them synchronously in registration order; info and
 * switch listeners have add, remove and notify methods here, while bankcardListeners and
 * myGuyListeners are exposed as public fields.
 */
package unnamed;

import com.elraria.nmarket.entity.PocketMarketInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 通过简单的事件派发器做事件分发处理
public final class EventDispatcher {
	
	private List infoListeners;
	public List bankcardListeners;
	private List switchListeners;
	public List myGuyListeners;

	public EventDispatcher() {
		this.infoListeners = new ArrayList();
		this.bankcardListeners = new ArrayList();
		this.switchListeners = new ArrayList();
		this.myGuyListeners = new ArrayList();
	}

	public final void addInfoListener(InfoListener marketInfoListener) {
		// contains uses equals, so registering the same listener twice keeps one entry.
		if (!this.infoListeners.contains(marketInfoListener)) {
			this.infoListeners.add(marketInfoListener);
		}
	}

	public final void addSwitchListener(SwitchListener switchListener) {
		if (!this.switchListeners.contains(switchListener)) {
			this.switchListeners.add(switchListener);
		}
	}

	/**
	 * Runs on the caller's thread; an exception from one listener stops the rest from being
	 * called.
	 */
	public final void notifyInfo(PocketMarketInfo pocketMarketInfo) {
		// Adding or removing a listener from inside a callback changes the ArrayList during
		// iteration and raises ConcurrentModificationException.
		Iterator iterator = this.infoListeners.iterator();
		while (iterator.hasNext()) {
			((InfoListener) iterator.next()).onInfo(pocketMarketInfo);
		}
	}

	public final void notifySwitch(boolean onOff) {
		Iterator iterator = this.switchListeners.iterator();
		while (iterator.hasNext()) {
			((SwitchListener) iterator.next()).onSwitch(onOff);
		}
	}

	public final void removeInfoListener(InfoListener marketInfoListener) {
		if (this.infoListeners.contains(marketInfoListener)) {
			this.infoListeners.remove(marketInfoListener);
		}
	}

	public final void removeSwitchListener(SwitchListener switchListener) {
		if (this.switchListeners.contains(switchListener)) {
			this.switchListeners.remove(switchListener);
		}
	}
}
