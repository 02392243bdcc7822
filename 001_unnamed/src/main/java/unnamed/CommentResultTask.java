/*
 * Runs the UI side of a comment submission after CommentSendTask, where result is the parsed
 * record on success or null on failure. On success it dismisses the fragment if still attached,
 * passes the record to every ResultCallback in the main cache's observers and shows a success
 * toast. On failure it shows a failure toast, plus a network toast when offline.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.Iterator;

final class CommentResultTask implements Runnable {

	CommentResultTask(final CommentSendTask commentSendTask, final Object obj) {
		this.submitter = commentSendTask;
		this.result = obj;
	}

	@Override
	public final void run() {
		final CommentDialogFragment fragment = this.submitter.fragment;
		if (this.result != null) {
			// Dismissing needs an attached activity; a detached fragment is left alone, while the
			// observers and the toast still run.
			if (fragment.getActivity() != null) {
				fragment.dismiss();
			}

			// The cast requires CommentSendTask to supply a DeviceRecord; each observer gets the
			// same instance, in the list's iteration order.
			final DeviceRecord record = (DeviceRecord) this.result;
			for (Iterator iterator = ElrariaMarketApp.getInstance().getMainCache().observers
					.iterator(); iterator.hasNext();)
				((ResultCallback) iterator.next()).onResult(record);
			Toast.makeText(fragment.context, R.string.comment_succes, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.context, R.string.comment_failed, Toast.LENGTH_SHORT).show();
			if (!NetworkUtil.isNetworkAvailable(fragment.context))
				Toast.makeText(fragment.context, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	final CommentSendTask submitter;
	private final Object result;
}
