/*
 * Calls onProgress on each listener with the item's progress read at delivery time, not when
 * posted.
 */
package unnamed;

final class ProgressEvent extends DownloadEvent {
	final DownloadItem download5;

	ProgressEvent(DownloadItem download, DownloadEventType PROGRESS) {
		super(download, PROGRESS);
		download5 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
		item.onProgress(download5.getDownloadProgress());
	}
}
