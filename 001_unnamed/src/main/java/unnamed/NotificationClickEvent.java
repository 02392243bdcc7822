/*
 * Event for NOTIFICATION_CLICKED whose deliver is empty, so delivering it calls no listener
 * callback.
 */
package unnamed;

final class NotificationClickEvent extends DownloadEvent {
	final DownloadItem download2;

	NotificationClickEvent(DownloadItem download, DownloadEventType NOTIFICATION_CLICKED) {
		super(download, NOTIFICATION_CLICKED);
		download2 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
	}
}
