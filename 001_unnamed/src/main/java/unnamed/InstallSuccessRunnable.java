/*
 * Posted on a start event; if the fragment is still attached to an activity, it clears the
 * updating flag and shows the install-done message in the download dialog.
 */
package unnamed;

import com.elraria.nmarket.R;

final class InstallSuccessRunnable implements Runnable {
    final DownloadProgressListener owner;

    InstallSuccessRunnable(DownloadProgressListener settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void run() {
        if (this.owner.owner.getActivity() != null) {
            this.owner.owner.updating = false;
            this.owner.owner.progressDialog.show();
            this.owner.owner.progressDialog.showResult(R.string.install_done);
        }
    }
}
