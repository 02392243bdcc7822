/*
 * Data-change callback that redraws the recovery fragment's list whenever it is told of an update.
 */
package unnamed;

final class DownloadChangeListener implements DataChangeListener {
    final RecoveryFragment activity;

    DownloadChangeListener(RecoveryFragment fragment) {
        activity = fragment;
    }

    @Override
    public final void onUpdate() {
        activity.adapter.notifyDataSetChanged();
    }
}
