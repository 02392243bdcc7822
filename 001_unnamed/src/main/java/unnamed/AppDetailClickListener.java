/*
 * Routes taps on the detail screen's action buttons to the shared detail fragment. It picks the
 * handler by comparing the clicked view, by identity, with the views stored in the fragment's view
 * holder.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.download.Download.DownloadState;

final class AppDetailClickListener implements View.OnClickListener {
    final BaseAppDetailFragment detail;

    AppDetailClickListener(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if(this.detail.viewHolder.leftButton == view) {
            this.detail.toggleDownload();
            return;
        }

        if(this.detail.viewHolder.rightButton == view) {
            // Cancelling applies only while a download is downloading, ignored, paused or queued;
            // in any other state the tap does nothing.
            if(DownloadState.DOWNLOADING.ordinal() == this.detail.appDetail.state || DownloadState.IGNORED.ordinal() == this.detail.appDetail.state || DownloadState.PAUSED.ordinal() == this.detail.appDetail.state || DownloadState.QUEUED.ordinal() == this.detail.appDetail.state) {
                this.detail.downloadQueue.cancelDownload(this.detail.appDetail.apkID, this.detail.appDetail.packageName);
                // The state is reset locally before redrawing, so updateButtons sees the cancelled
                // state rather than the stale one.
                this.detail.appDetail.state = DownloadState.UNKNOWN.ordinal();
                this.detail.updateButtons(false);
                this.detail.viewHolder.bottomBar.setVisibility(View.GONE);
                FlurryEvents.logEvent("Application_Cancel_Download_Event", FlurryEvents.appParams(this.detail.appDetail, null, null));
            }

            return;
        }

        if(this.detail.viewHolder.stateButton == view) {
            this.detail.startDownloadOrInstall();
        }
    }
}
