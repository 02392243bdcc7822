package unnamed;

/**
 * Redraws the list whenever a row's download view reports a change.
 */
final class DownloadChangeListener implements UpdateListener2 {
    final BackupFragment2 activity;

    DownloadChangeListener(BackupFragment2 fragment) {
        activity = fragment;
    }

    @Override
    public final void onUpdate() {
        activity.adapter.notifyDataSetChanged();
    }
}
