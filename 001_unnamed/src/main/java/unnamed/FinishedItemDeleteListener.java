package unnamed;

import android.view.View;

/**
 * Click handler that forwards the captured row position to deleteFinished on the owner adapter.
 */
final class FinishedItemDeleteListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final int position;

    FinishedItemDeleteListener(DownloadManageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(View view) {
        DownloadManageAdapter.deleteFinished(this.owner, this.position);
    }
}
