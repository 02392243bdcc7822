/*
 * Runs on the server pool: fetches pageSize comments from offset loadedCount into fetchedPage,
 * then posts PageLoadedTask to the adapter's handler to apply them.
 */
package unnamed;

final class LoadPageTask implements Runnable {
	final CommentListAdapter adapter;

	LoadPageTask(final CommentListAdapter outer) {
		super();
		this.adapter = outer;
	}

	@Override
	public final void run() {
		adapter.fetchedPage = this.adapter.fetchComments(this.adapter.loadedCount, adapter.pageSize);
		adapter.handler.post(new PageLoadedTask(this));
	}
}
