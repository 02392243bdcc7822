package com.solrovia.android.moboplay.manage.speedup.memory;

/**
 * The boost a widget tap started is over: the widgets show the memory now in use.
 */
class WidgetMemoryCallback implements MemoryMonitor.Callback {
	private final MemoryUpdateService service;

	WidgetMemoryCallback(MemoryUpdateService service) {
		this.service = service;
	}

	@Override
	public void onCleanFinished(float ratioBefore, float ratioAfter, long freed) {
		service.lastRatio = ratioBefore;
		service.memoryRatio = ratioAfter;
		service.widgetClicked = false;
		service.frameCounter = 0;
		service.handler.sendEmptyMessage(0);
	}
}
