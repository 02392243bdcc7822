/*
 * Keeps one downloading row and its adapter in step with a single download's events. Progress and
 * verify events only redraw the list. Pause copies the download's latest progress into the row's
 * record, and start switches the pause and cancel buttons to their active look. Error and cancel
 * ask the adapter to refresh from position 0, and completion refreshes everything.
 */
package unnamed;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.layout.OverviewDownloadingEntry;
import android.view.View;

public final class DownloadingEntryListener implements DownloadEventListener {
    final OverviewDownloadingEntry entry;
    final DownloadRecord appInfo;
    final DownloadManageAdapter adapter;
    final Download download;

    public DownloadingEntryListener(OverviewDownloadingEntry entry, DownloadRecord appInfo, DownloadManageAdapter adapter, Download download) {
        this.entry = entry;
        this.download = download;
        this.appInfo = appInfo;
        this.adapter = adapter;
    }

    @Override
    public final void onError(int errorCode) {
        this.adapter.refresh(0);
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        // Re-enabling the pause button lets the user resume; it is made unclickable again only in
        // onComplete.
        this.entry.getPauseButton().setClickable(true);
        // A null progress keeps the record's previous value instead of clearing it.
        if (this.download.getDownloadProgress() != null) {
            this.appInfo.progress = this.download.getDownloadProgress();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        this.entry.getPauseButton().setClickable(true);
        this.entry.getPauseButton().setVisibility(View.VISIBLE);
        // The tag values 1 and 3 are set together with the matching backgrounds so each button's
        // tag and drawable describe the same state.
        this.entry.getPauseButton().setTag(Integer.valueOf(1));
        this.entry.getPauseButton().setBackgroundResource(R.drawable.selector_bg_btn_download_pause);
        this.entry.getCancelButton().setTag(Integer.valueOf(3));
        this.entry.getCancelButton().setBackgroundResource(R.drawable.selector_bg_btn_download_cancel);
        // The record keeps the state as an int ordinal, so reordering DownloadState would change
        // what stored values mean.
        this.appInfo.state = DownloadState.DOWNLOADING.ordinal();
    }

    @Override
    public final void onCancel() {
        this.entry.getCancelButton().setClickable(true);
        this.adapter.refresh(0);
    }

    @Override
    public final void onComplete() {
        // Pause stays disabled after completion because there is nothing left to pause.
        this.entry.getPauseButton().setClickable(false);
        this.adapter.refreshAll();
    }

    @Override
    public final void onVerify() {
        this.adapter.notifyDataSetChanged();
    }
}
