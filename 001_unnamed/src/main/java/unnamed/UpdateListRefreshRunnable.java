package unnamed;

/**
 * Reloads the owner's list; update-all posts it with a 100 ms delay.
 */
final class UpdateListRefreshRunnable implements Runnable {
    final UpdateFragment owner;

    UpdateListRefreshRunnable(UpdateFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.refreshList();
    }
}
