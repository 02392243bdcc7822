/*
 * Posted when its item enters PAUSED; calls onPause on each listener.
 */
package unnamed;

final class PauseEvent extends DownloadEvent {
	final DownloadItem download4;

	PauseEvent(DownloadItem download, DownloadEventType PAUSE) {
		super(download, PAUSE);
		download4 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
		item.onPause();
	}
}
