package com.solrovia.android.moboplay.main.controller;

import android.content.Context;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The main screen's state that outlives one showing: the tab last chosen.
 */
public final class MainStateStore {

	private static MainStateStore instance;

	private final Context context;

	private MainStateStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MainStateStore getInstance(Context context) {
		if (instance == null) {
			instance = new MainStateStore(context);
		}
		return instance;
	}

	public int getLastTab(int defValue) {
		return PreferenceUtil.getInt(context, "KEY_MAIN_LAST_TAB", defValue);
	}

	public void setLastTab(int id) {
		PreferenceUtil.putInt(context, "KEY_MAIN_LAST_TAB", id);
	}

	public void release() {
		synchronized (MainStateStore.class) {
			instance = null;
		}
	}
}
