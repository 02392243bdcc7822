/*
 * Posted on entering VERIFY; calls onVerify on each listener, which for the item starts patching.
 */
package unnamed;

final class VerifyEvent extends DownloadEvent {
	final DownloadItem download9;

	VerifyEvent(DownloadItem download, DownloadEventType VERIFY) {
		super(download, VERIFY);
		download9 = download;
	}

	@Override
	final void deliver(DownloadEventListener item) {
		item.onVerify();
	}
}
