/*
 * Cancels a download when its cancel button carries tag 3, using the record's apk id and package
 * name. If the record was paused, it also sets the adapter's filter mode back to 0.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.download.Download.DownloadState;

final class PauseDownloadListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final UpdateItemHolder holder;
    private final DownloadRecord item;

    PauseDownloadListener(DownloadManageAdapter owner, UpdateItemHolder holder, DownloadRecord item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view) {
        // Disabled before the tag check, so the button becomes unclickable even when the tag is
        // not 3.
        this.holder.downloading.getCancelButton().setClickable(false);
        if (((Integer) this.holder.downloading.getCancelButton().getTag()).intValue() == 3) {
            this.owner.records.downloadHost.cancelDownload(this.item.apkId, this.item.packageName);
            if (this.item.state == DownloadState.PAUSED.ordinal()) {
                this.owner.setFilterMode(0);
            }
        }

    }
}
