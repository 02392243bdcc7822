package unnamed;

import android.view.View;

/**
 * Click handler that forwards the captured row position to access$800 on the owner adapter.
 */
final class ItemRetryListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final int position;

    ItemRetryListener(DownloadManageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(View view) {
        DownloadManageAdapter.access$800(this.owner, this.position);
    }
}
