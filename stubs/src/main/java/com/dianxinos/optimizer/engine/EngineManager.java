// Stand-in for the optimizer engine of the dianxinos SDK (com.dianxinos.optimizer.engine), which
// no package registry serves. It starts nothing: init marks the engine ready for the program.
package com.dianxinos.optimizer.engine;

import android.content.Context;

public final class EngineManager {

	private static EngineManager instance;

	private final Context context;
	private boolean initialized = false;

	private EngineManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized EngineManager getInstance(Context context) {
		if (instance == null) {
			instance = new EngineManager(context);
		}
		return instance;
	}

	public void init() {
		initialized = true;
	}
}
