/*
 * Shows the toast chosen by FeedbackSubmitTask and dismisses the form if it still has a view.
 */
package unnamed;

import android.widget.Toast;

final class FeedbackResultTask implements Runnable {

	FeedbackResultTask(final FeedbackSubmitTask feedbackSubmitTask, final int i) {
		task = feedbackSubmitTask;
		messageResId = i;
	}

	@Override
	public final void run() {
		Toast.makeText(task.listener.fragment.context, messageResId, Toast.LENGTH_SHORT).show();
		// A null view skips the dismiss, while the toast above still shows.
		if (task.listener.fragment.getView() != null)
			task.listener.fragment.dismiss();
	}

	final FeedbackSubmitTask task;
	private final int messageResId;
}
