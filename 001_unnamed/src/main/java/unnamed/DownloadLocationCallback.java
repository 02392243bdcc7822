/*
 * Passes a download-location change on by posting a DownloadLocationRefreshTask to the fragment's
 * handler; SettingFragment.onComplete also calls it.
 */
package unnamed;

final class DownloadLocationCallback implements DownloadLocationListener {
	final SettingFragment fragment;

	DownloadLocationCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDownloadLocationChanged() {
		fragment.handler.post(new DownloadLocationRefreshTask(this));
	}
}
