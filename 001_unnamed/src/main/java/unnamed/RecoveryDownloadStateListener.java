package unnamed;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.UpdateAppInfo;

/**
 * Mirrors one download's lifecycle into its row's state, which rows and mergeDownloadState read.
 * Only progress redraws the list; other events show on the next redraw.
 */
final class RecoveryDownloadStateListener implements DownloadEventListener {
    final RecoveryFragment activity;
    private final UpdateAppInfo appInfo;

    RecoveryDownloadStateListener(RecoveryFragment fragment, UpdateAppInfo updateAppInfo) {
        activity = fragment;
        appInfo = updateAppInfo;
    }

    @Override
    public final void onError(int errorCode) {
        // On error the state is re-derived instead of set to a fixed value.
        PackageUtils.updateAppState(appInfo, activity.iconLoader);
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        appInfo.state = Download.DownloadState.PAUSED.ordinal();
    }

    @Override
    public final void onStart() {
        appInfo.state = Download.DownloadState.QUEUED.ordinal();
    }

    @Override
    public final void onCancel() {
        appInfo.state = Download.DownloadState.UNKNOWN.ordinal();
    }

    @Override
    public final void onComplete() {
        appInfo.state = Download.DownloadState.SUCCESS.ordinal();
    }

    @Override
    public final void onVerify() {
        appInfo.state = Download.DownloadState.VERIFY.ordinal();
    }
}
