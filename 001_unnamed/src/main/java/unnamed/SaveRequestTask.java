/*
 * Sends the address on the thread pool and posts the outcome back to the fragment's handler as
 * SaveResultTask.
 */
package unnamed;

import android.os.Handler;

final class SaveRequestTask implements Runnable {
	final AddressEditFragment fragment;
	private final KeyValueHint hint;

	SaveRequestTask(AddressEditFragment fragment, KeyValueHint keyValueHint) {
		this.fragment = fragment;
		hint = keyValueHint;
	}

	@Override
	public final void run() {
		MutablePair result = (MutablePair) new SetAddressRequest().request(hint.key,
				hint.value, hint.unit, hint.hint);
		// Only a 200 status with non-null data is passed on; anything else becomes null, which
		// SaveResultTask treats as failure.
		Object obj = 200 == ((Integer) result.first).intValue()
				&& null != result.second ? result.second : null;
		Handler handler = fragment.getHandler();
		// If the fragment has no handler, the result is dropped and no toast appears.
		if (null != handler)
			handler.post(new SaveResultTask(this, obj));
		return;
	}
}
