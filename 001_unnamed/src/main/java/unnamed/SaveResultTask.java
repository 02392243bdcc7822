/*
 * Runs on the fragment's handler: a true result toasts success and finishes the activity, while
 * null or false toasts failure.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class SaveResultTask implements Runnable {
	final SaveRequestTask task;
	private final Object result;

	SaveResultTask(SaveRequestTask saverequesttask, Object obj) {
		super();
		task = saverequesttask;
		result = obj;
	}

	@Override
	public final void run() {
		// A non-null result must be a Boolean or the cast throws.
		if (null != result && ((Boolean) result).booleanValue()) {
			Toast.makeText(
					task.fragment.activity,
					task.fragment.getString(R.string.account_save_succeed), Toast.LENGTH_SHORT)
					.show();
			task.fragment.activity.finish();
		} else {
			Toast.makeText(
					task.fragment.activity,
					task.fragment.getString(R.string.account_save_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
