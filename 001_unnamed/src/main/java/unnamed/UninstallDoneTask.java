package unnamed;

/**
 * Runs on the UI thread once a system app was removed, restored or its backup deleted: the lists
 * are built again from the device and the backup folder.
 */
final class UninstallDoneTask implements Runnable {
    final UninstallFragment fragment;

    UninstallDoneTask(UninstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshList();
    }
}
