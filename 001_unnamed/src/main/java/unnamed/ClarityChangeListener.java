/*
 * Passes a show-mode change on by posting a ClarityRefreshTask to the fragment's handler.
 */
package unnamed;

final class ClarityChangeListener implements ClarityListener {
	final SettingFragment fragment;

	ClarityChangeListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClarityChanged() {
		fragment.handler.post(new ClarityRefreshTask(this));
	}
}
