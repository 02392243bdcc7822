package unnamed;

/**
 * Refresh callback. The adapter must exist before onUpdate, or it throws a NullPointerException.
 */
final class AdapterRefreshListener3 implements UpdateListener2 {
    final UpdateFragment owner;

    AdapterRefreshListener3(UpdateFragment owner) {
        this.owner = owner;
    }

    public final void onUpdate() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
