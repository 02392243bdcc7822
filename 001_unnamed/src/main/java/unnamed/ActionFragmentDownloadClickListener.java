/*
 * Handles the download button that ActionDetailFragment shows while an activity runs. Logged-out
 * users are sent to login, and an installed target that is not this market app is uninstalled.
 * Otherwise a paused download is resumed, a finished one only refreshes the buttons, and any other
 * state starts a download or an install.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;

import java.util.LinkedList;

final class ActionFragmentDownloadClickListener implements View.OnClickListener {

    final ActionDetailFragment fragment;

    ActionFragmentDownloadClickListener(ActionDetailFragment f) {
        fragment = f;
    }

    public final void onClick(View v) {
        if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
            fragment.promptLogon();
            // Returning early keeps any download step from running for a logged-out user.
            return;
        }
        if (PackageUtils.isPackageInstalled(fragment.appInfo.category)
                && !fragment.getActivity().getPackageName().equals(fragment.appInfo.category)) {
            PackageUtils.uninstallPackage(fragment.getActivity(), fragment.appInfo.category);
        } else {
            // Progress is made visible before branching, so the state change shows at once.
            fragment.getViewHolder().progressLayout.setVisibility(View.VISIBLE);
            if (fragment.appDetail.state == Download.DownloadState.PAUSED.ordinal()) {
                fragment.toggleDownload();
            } else if (fragment.appDetail.state == Download.DownloadState.SUCCESS.ordinal()) {
                fragment.updateButtons(false);
            } else if (fragment.appDetail.state == Download.DownloadState.DOWNLOADING.ordinal()) {
                // drop the last task listener and attach this fragment's download listener
                Download download = fragment.getDownloadQueue().getDownload(fragment.appDetail.apkID);
                // While a download is running, only the last DownloadTaskListener, searched from
                // the end, is removed. The fragment's own listener is then attached so progress
                // reaches this screen, and this happens even when no task listener is found.
                LinkedList<DownloadEventListener> list = download.getListeners();
                int listSize = list.size() - 1;
                for (int i = listSize; i >= 0; i--) {
                    DownloadEventListener listener2 = list.get(i);
                    if (listener2 instanceof DownloadTaskListener) {
                        list.remove(listener2);
                        break;
                    }
                }
                download.addListener(fragment.getDownloadListener());
                fragment.updateButtons(false);
            } else {
                fragment.startDownloadOrInstall();
            }
        }
    }
}
