package unnamed;

import android.view.View;

/**
 * Click handler that forwards the captured row position to access$500 on the owner adapter.
 */
final class ItemRemoveListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final int position;

    ItemRemoveListener(DownloadManageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(View view) {
        DownloadManageAdapter.access$500(this.owner, this.position);
    }
}
