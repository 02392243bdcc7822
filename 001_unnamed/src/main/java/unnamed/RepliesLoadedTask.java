/*
 * Runs on the handler's thread after replies load: hides the comment's check-more link, makes it
 * clickable again and redraws through the click listener's SubmitListener.
 */
package unnamed;

final class RepliesLoadedTask implements Runnable {
	final LoadRepliesTask loadTask;
	RepliesLoadedTask(final LoadRepliesTask clickListener) {
		super();
		this.loadTask = clickListener;
	}

	@Override
	public final void run() {
		loadTask.clickListener.comment.isCheckMore = false;
		loadTask.clickListener.holder.checkMore.setClickable(true);
		loadTask.clickListener.listener.onDataChanged();
	}
}
