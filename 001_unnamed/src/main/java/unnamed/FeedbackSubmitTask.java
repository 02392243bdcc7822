/*
 * Sends the feedback text and email through FeedbackPostProtocol and posts a FeedbackResultTask
 * with the message to show.
 */
package unnamed;

import com.elraria.nmarket.R;

final class FeedbackSubmitTask implements Runnable {

	FeedbackSubmitTask(final FeedbackClickListener feedbackClickListener) {
		listener = feedbackClickListener;
	}

	@Override
	public final void run() {
		MutablePair objectPair = (MutablePair) new FeedbackPostProtocol().request(
				this.listener.fragment.feedbackInput.getText().toString(),
				this.listener.fragment.emailInput.getText().toString(), "QQ");
		int i;
		// Status 200 picks the thanks message and any other status the failure message; the
		// payload is not read.
		if (((Integer) objectPair.first).intValue() == 200)
			i = R.string.thanks_feedback;
		else
			i = R.string.feedback_fail;
		this.listener.fragment.handler.post(new FeedbackResultTask(this, i));
	}
	final FeedbackClickListener listener;
}
