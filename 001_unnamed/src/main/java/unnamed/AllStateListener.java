/*
 * Download-action callback that asks the recovery fragment to refresh its all-downloads button.
 */
package unnamed;

final class AllStateListener implements DownloadActionCallback {
    final RecoveryFragment activity;

    AllStateListener(RecoveryFragment fragment) {
        activity = fragment;
    }

    @Override
    public final void call() {
        activity.updateAllButton();
    }
}
