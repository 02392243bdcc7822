/*
 * Posted when its item enters CANCELLED; calls onCancel on each of the item's listeners.
 */
package unnamed;

final class CancelEvent extends DownloadEvent {
	final DownloadItem download6;

	CancelEvent(DownloadItem download, DownloadEventType CANCEL) {
		super(download, CANCEL);
		download6 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
		item.onCancel();
	}
}
