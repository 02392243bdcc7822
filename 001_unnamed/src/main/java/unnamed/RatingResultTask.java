/*
 * Applies the server's answer to a CommentRatingDialog on the dialog's handler after
 * RatingSubmitTask. Code 0 dismisses the dialog, notifies its listener, clears the input and
 * toasts. Code -4107 toasts a refusal and keeps the dialog open. Anything else toasts a failure.
 * The confirm button is re-enabled in every case.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Comment;

final class RatingResultTask implements Runnable {

	RatingResultTask(final RatingSubmitTask ratingSubmitTask, final Comment comment1) {
		submitTask = ratingSubmitTask;
		comment = comment1;
	}

	@Override
	public final void run() {
		// A null comment or a nonzero code other than -4107 shows the failure toast, plus a
		// network toast when offline.
		if (comment == null || (comment.code != 0 && comment.code != -4107)) {
			Toast.makeText(submitTask.dialog.activity, R.string.comment_failed, Toast.LENGTH_SHORT).show();
			if (!NetworkUtil.isNetworkAvailable(submitTask.dialog.activity))
				Toast.makeText(submitTask.dialog.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			final CommentRatingDialog dialog = submitTask.dialog;
			// Only 0 and -4107 reach this switch, since the check above handles every other code.
			switch (comment.code) {
			case 0:
				// Dismissing needs an attached activity; the listener call and the toasts run even
				// when detached.
				if (dialog.getActivity() != null)
					dialog.dismiss();
				if (dialog.listener != null)
					dialog.listener.onCommentPosted(comment);
				// Cleared after a success so the widget does not keep the posted text.
				dialog.commentInput.setText("");
				// A negative star value switches the toast to nothrown_star instead of the success
				// text.
				if (comment.stars < 0.0F)
					Toast.makeText(dialog.activity, R.string.nothrown_star, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(dialog.activity, R.string.comment_succes, Toast.LENGTH_SHORT).show();
				break;
			case -4107:
				Toast.makeText(dialog.activity, R.string.disallow_rating, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// Undoes the setClickable(false) from onClick, so the user can try again after any
		// outcome.
		submitTask.dialog.confirmButton.setClickable(true);
	}

	final RatingSubmitTask submitTask;
	private final Comment comment;
}
