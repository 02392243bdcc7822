package unnamed;

/**
 * Refresh callback. The adapter must exist before onUpdate, or it throws a NullPointerException.
 */
final class UpdateListRefreshListener implements DataChangeListener {
    final UpdateFragment owner;

    UpdateListRefreshListener(UpdateFragment owner) {
        this.owner = owner;
    }

    public final void onUpdate() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
