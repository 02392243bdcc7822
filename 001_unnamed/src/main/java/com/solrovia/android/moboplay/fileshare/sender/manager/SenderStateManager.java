package com.solrovia.android.moboplay.fileshare.sender.manager;

import android.content.Context;

import com.solrovia.android.moboplay.fileshare.sender.client.SenderState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state this sender shows each of its receivers, one SenderState per receiver's IP address.
 */
public final class SenderStateManager {

	private static SenderStateManager instance;

	private final List<SenderState> states = new CopyOnWriteArrayList<SenderState>();

	private SenderStateManager() {
	}

	public static synchronized SenderStateManager getInstance(Context context) {
		if (instance == null) {
			instance = new SenderStateManager();
		}
		return instance;
	}

	public List getStates() {
		return states;
	}

	/**
	 * The state kept for the receiver at ip, made (0, connected) when there is none yet.
	 */
	public SenderState obtain(String ip) {
		for (SenderState state : states) {
			if (state.getIp().equals(ip)) {
				return state;
			}
		}
		SenderState state = new SenderState(ip);
		states.add(state);
		return state;
	}

	public SenderState get(String ip) {
		for (SenderState state : states) {
			if (state.getIp().equals(ip)) {
				return state;
			}
		}
		return null;
	}

	public void remove(String ip) {
		SenderState state = get(ip);
		if (state != null) {
			states.remove(state);
		}
	}

	public void clear() {
		states.clear();
	}
}
