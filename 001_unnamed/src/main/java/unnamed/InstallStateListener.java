package unnamed;

import com.elraria.nmarket.download.Download.DownloadState;

/**
 * Keeps the stored downloads in step with installs: an added package turns its downloaded apk
 * INSTALLED, a removed one (not being replaced) turns it back to SUCCESS.
 */
public final class InstallStateListener implements StringCallback {
    private final DownloadHost host;

    public InstallStateListener(DownloadHost host) {
        this.host = host;
    }

    @Override
    public final void onStringEvent(String packageName) {
        host.getNotifier().transitionPackageState(DownloadState.INSTALLED, DownloadState.SUCCESS, packageName);
    }

    @Override
    public final void onStringEventFlag(String packageName, boolean replacing) {
        if (!replacing) {
            host.getNotifier().transitionPackageState(DownloadState.SUCCESS, DownloadState.INSTALLED, packageName);
        }
    }
}
