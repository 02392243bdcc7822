package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class CompleteEvent extends DownloadEvent {
	final DownloadItem download8;

	CompleteEvent(DownloadItem download, DownloadEventType eventType) {
		super(download, eventType);
		download8 = download;
	}

	@Override
	final void deliver(DownloadEventListener listener) {
		listener.onComplete();
	}

	/**
	 * Once every listener has run onComplete, offers to install the target file. It skips this for
	 * started items and items built with the marker constructor.
	 */
	@Override
	public final void run() {
		super.run();
		if (!download8.suppressed && download8.notifyOnComplete) {
			ShareHelper.installApkWithCheck(download8.mainHandler, ElrariaMarketApp.getInstance(),
					download8.title, download8.request.getTargetFile().getAbsolutePath(),
					download8.request.getMd5(), download8.request.getApkId(),
					download8.request.getDownloadUrl(), download8.request.getFileSize());
		}
	}
}
