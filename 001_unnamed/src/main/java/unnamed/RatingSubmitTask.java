/*
 * Sends the rating and comment of a CommentRatingDialog through CommentPostProtocol and posts a
 * RatingResultTask with the returned Comment or null.
 */
package unnamed;

import com.elraria.nmarket.entity.Comment;

final class RatingSubmitTask implements Runnable {

	RatingSubmitTask(final CommentRatingDialog commentRatingDialog){
		dialog = commentRatingDialog;
	}

	@Override
	public final void run() {
		// The progress is halved as a double, so odd steps keep their half: a progress of 7 gives
		// 3.5.
		final float f = (float)(dialog.ratingBar.getProgress() / 2D);
		MutablePair objectPair = (MutablePair) new CommentPostProtocol().request(
				dialog.packageId, dialog.appId, dialog.commentInput.getText().toString(), f);
		Comment comment = null;
		// Only status 200 keeps the payload; otherwise null is passed, and RatingResultTask shows
		// the failure toasts.
		if (((Integer) objectPair.first).intValue() == 200)
			comment = (Comment) objectPair.second;
		dialog.handler.post(new RatingResultTask(this, comment));
	}

	final CommentRatingDialog dialog;
}
