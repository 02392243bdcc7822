/*
 * Relays submit events to DetailFragment. A data change refreshes the adapter directly, while
 * success and failure post a toast Runnable to the fragment's handler.
 */
package unnamed;

final class DetailSubmitListener implements SubmitListener {
    final DetailFragment owner;

    DetailSubmitListener(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDataChanged() {
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Posting through the handler runs the toast on the handler's thread, whichever thread
        // reports the result.
        this.owner.handler.post(new ShowSubmitSuccessRunnable(this));
    }

    @Override
    public void onSubmitFailed() {
        this.owner.handler.post(new ShowSubmitFailedRunnable(this));
    }
}
