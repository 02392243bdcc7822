/*
 * Dialog button handler that starts the plugin install. It flags the fragment as updating and
 * opens a download dialog at 0 percent when a context exists. It then queues DownloadAndCacheTask
 * on the server thread pool so the network work runs off the calling thread.
 */
package unnamed;

import android.content.DialogInterface;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    final HomeMenuAdapter owner;

    InstallConfirmListener(HomeMenuAdapter prompt) {
        this.owner = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FlurryEvents.setUserId("Security_Plugin_Installed_Event");
        this.owner.fragment.updating = true;
        if (this.owner.fragment.context != null) {
            this.owner.fragment.progressDialog = new DownloadDialog(this.owner.fragment.context);
            this.owner.fragment.progressDialog.show();
            this.owner.fragment.progressDialog.setProgress(0);
        }
        ServerThreadPool.getInstance().post(new DownloadAndCacheTask(this));
    }
}
