package com.solrovia.android.moboplay.manage.speedup.activity;

import com.solrovia.android.moboplay.manage.speedup.memory.MemoryMonitor;

/**
 * The boost is over: the gauge is to rise again to the memory now in use.
 */
class MemoryCallback implements MemoryMonitor.Callback {
	private final SpeedUpDialog dialog;

	MemoryCallback(SpeedUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCleanFinished(float ratioBefore, float ratioAfter, long freed) {
		dialog.targetPercent = (int) (ratioAfter * 100);
		dialog.freed = freed;
	}
}
