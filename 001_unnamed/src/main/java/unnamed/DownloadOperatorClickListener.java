package unnamed;

import android.view.View;

/**
 * Click handler that only writes a log line; owner is not used.
 */
final class DownloadOperatorClickListener implements View.OnClickListener {
    final DownloadManageAdapter owner;

    DownloadOperatorClickListener(DownloadManageAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        VolleyLog.logWtf("operator layout clicked");
    }
}
