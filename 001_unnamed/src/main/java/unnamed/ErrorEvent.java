package unnamed;

final class ErrorEvent extends DownloadEvent {
	final DownloadItem download7;

	ErrorEvent(DownloadItem download, DownloadEventType ERROR) {
		super(download, ERROR);
		download7 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
		// Passes the value stored by setStatusCode, which getStatusCode returns.
		item.onError(download7.getStatusCode());
	}
}
