/*
 * Run on the fragment's handler: reloads clarityLevel from the stored show mode, then redraws the
 * clarity texts.
 */
package unnamed;

final class ClarityRefreshTask implements Runnable {
	final ClarityChangeListener listener;

	ClarityRefreshTask(ClarityChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.clarityLevel = PrefKeys.showMode.get();
		listener.fragment.updateClarityText();
	}
}
