/*
 * Posted when its item enters DOWNLOADING; calls onStart on each listener of the item.
 */
package unnamed;

final class StartEvent extends DownloadEvent {
	final DownloadItem download3;

	StartEvent(DownloadItem download, DownloadEventType START) {
		super(download, START);
		download3 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
		item.onStart();
	}
}
