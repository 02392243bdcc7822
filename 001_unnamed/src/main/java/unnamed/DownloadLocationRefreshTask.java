/*
 * Run on the fragment's handler: reloads downloadLocation from its stored preference, then redraws
 * the location text.
 */
package unnamed;

final class DownloadLocationRefreshTask implements Runnable {
	final DownloadLocationCallback callback;

	DownloadLocationRefreshTask(DownloadLocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.fragment.downloadLocation = PrefKeys.downloadLocation.get();
		callback.fragment.updateDownloadLocationText();
	}
}
