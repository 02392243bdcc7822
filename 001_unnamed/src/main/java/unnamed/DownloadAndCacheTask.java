/*
 * Background job queued by InstallConfirmListener. It asks MarketPluginRequest for a download URL,
 * downloads that file into the app cache directory and hands it to
 * LibraryInstaller.prepareLibrary. Results reach the fragment through the DownloadProgressListener
 * given to the installer, which posts dialog updates to the fragment's handler.
 */
package unnamed;

import android.text.TextUtils;

final class DownloadAndCacheTask implements Runnable {
    final InstallConfirmListener owner;

    DownloadAndCacheTask(InstallConfirmListener installConfirmListener) {
        this.owner = installConfirmListener;
    }

    @Override
    public final void run() {
        LibraryInstaller installer = new LibraryInstaller(this.owner.owner.fragment.context, this.owner.owner.fragment.handler,
                new DownloadProgressListener(this.owner.owner.fragment));
        TransferProgressListener listener = installer.listener;
        // Ask the server for the plugin's download URL
        MutablePair result = (MutablePair) new MarketPluginRequest().request();
        String url;
        // A URL is accepted only with status 200 and a non-empty body; otherwise onPause reports a
        // network error, and the empty url stops the task.
        if (((Integer) result.first).intValue() == 200 && !TextUtils.isEmpty((CharSequence) result.second)) {
            url = (String) result.second;
        } else {
            installer.listener.onPause();
            url = "";
        }
        if (!TextUtils.isEmpty(url)) {
            String dir = null;
            // When storage is short, a toast is posted and dir stays null, so onFinish reports
            // failure instead of a download starting.
            if (PackageResolver.hasEnoughStorage()) {
                dir = new StringBuilder(String.valueOf(installer.context.getCacheDir().getAbsolutePath())).append("/").toString();
            } else {
                installer.handler.post(new NoMemoryToast(installer));
            }
            if (TextUtils.isEmpty(dir)) {
                installer.listener.onFinish();
            } else {
                // The path is the cache directory, a "/", then the name ShareHelper.getFileName
                // takes from the URL; the library is prepared only when downloadFile returns true.
                String filePath = new StringBuilder(String.valueOf(dir)).append(ShareHelper.getFileName(url)).toString();
                if (installer.downloadFile(url, filePath)) {
                    installer.prepareLibrary(filePath);
                }
            }
        }
    }
}
