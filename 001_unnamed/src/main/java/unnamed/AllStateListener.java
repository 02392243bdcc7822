package unnamed;

/**
 * Recomputes the bulk button after a row's download action fires.
 */
final class AllStateListener implements Callback3 {
    final BackupFragment2 activity;

    AllStateListener(BackupFragment2 fragment) {
        activity = fragment;
    }

    @Override
    public final void call() {
        activity.updateAllButton();
    }
}
