package unnamed;

/**
 * Posted by UpdateIgnoreClickListener; rebuilds the fragment's list after the ignore flag has changed.
 */
final class IgnoreRefreshTask implements Runnable {
    final UpdateIgnoreClickListener clickListener;

    IgnoreRefreshTask(UpdateIgnoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.adapter.fragment.refreshList();
    }
}
