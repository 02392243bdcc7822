package unnamed;

/**
 * Posted by IgnoreClickListener2; rebuilds the fragment's list after the ignore flag has changed.
 */
final class IgnoreRefreshTask implements Runnable {
    final IgnoreClickListener2 clickListener;

    IgnoreRefreshTask(IgnoreClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.adapter.fragment.refreshList();
    }
}
