/*
 * Calls onComplete on each listener, then may start installing the finished APK.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class CompleteEvent extends DownloadEvent {
	final DownloadItem completedDownload;

	CompleteEvent(DownloadItem download, DownloadEventType eventType) {
		super(download, eventType);
		completedDownload = download;
	}

	@Override
	final void deliver(DownloadEventListener listener) {
		listener.onComplete();
	}

	@Override
	public final void run() {
		super.run();
		// The install runs only after every listener has been called, including the item's own
		// onComplete. It also needs start() never to have been called and the item not to come
		// from the byte-marker constructor. It uses the target file path and the request's name,
		// id, signature and size.
		if (!completedDownload.suppressed && completedDownload.notifyOnComplete) {
			ShareHelper.installApkWithCheck(completedDownload.mainHandler, ElrariaMarketApp.getInstance(),
					completedDownload.packageName, completedDownload.request.getTargetFile().getAbsolutePath(),
					completedDownload.request.getApkName(), completedDownload.request.getApkId(),
					completedDownload.request.getSignature(), completedDownload.request.getFileSize());
		}
	}
}
