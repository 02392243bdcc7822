package com.solrovia.android.moboplay.manage.speedup.memory;

/**
 * The widgets' clock: while a boost runs it asks for a frame every FRAME ms, otherwise for a
 * redraw every REFRESH_TICKS frames.
 */
class MemoryAnimationThread extends Thread {
	private static final long FRAME = 100;
	private static final int REFRESH_TICKS = 50;

	private final MemoryUpdateService service;

	MemoryAnimationThread(MemoryUpdateService service) {
		super("memory-widget");
		this.service = service;
	}

	@Override
	public void run() {
		while (service.running && service.updateThread == this) {
			try {
				Thread.sleep(FRAME);
			} catch (InterruptedException e) {
				return;
			}
			if (service.widgetClicked) {
				service.handler.sendEmptyMessage(1);
			} else if (++service.tickCount % REFRESH_TICKS == 0) {
				service.handler.sendEmptyMessage(0);
			}
		}
	}
}
