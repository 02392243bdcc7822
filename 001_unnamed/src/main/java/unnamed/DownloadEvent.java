/*
 * Base of the events DownloadItem posts to its main handler: run walks the item's live listener
 * list in order and calls deliver, which each subclass maps to one callback.
 */
package unnamed;

import java.util.Iterator;

/**
 * 扩展自{@code Runnable}，执行下载的过程中用来设置进度等信息到{@link DownloadEventListener}
 */
abstract class DownloadEvent implements Runnable {
	/**
	 * 下载项
	 */
	final DownloadItem download;
	/**
	 * 下载事件类型
	 */
	DownloadEventType eventType;

	public DownloadEvent(DownloadItem download, DownloadEventType eventType) {
		this.download = download;
		this.eventType = eventType;
	}

	abstract void deliver(DownloadEventListener downloadlistener2);

	@Override
	public void run() {
		Iterator iterator = download.listeners.iterator();
		while (iterator.hasNext()) {
			DownloadEventListener download1 = (DownloadEventListener) iterator.next();
			try {
				// A listener that throws is logged and skipped, so the remaining listeners still
				// get the event.
				deliver(download1);
			} catch (Exception exception) {
				VolleyLog.logWtf("Download listener threw an exception [%s] during " + eventType, exception.toString());
			}
		}
	}
}
