package unnamed;

import android.view.View;

/**
 * Click handler that forwards the captured row position to confirmDeleteAll on the owner adapter.
 */
final class GroupDeleteAllListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final int position;

    GroupDeleteAllListener(DownloadManageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(View view) {
        DownloadManageAdapter.confirmDeleteAll(this.owner, this.position);
    }
}
