/*
 * Handles clicks on the recovery fragment's two bulk buttons, delete-all and
 * download-or-pause-all. Delete-all only opens a confirmation dialog, and the dialog's button
 * listeners do any clearing. The download button toggles the fragment's allDownloadState between 1
 * and 0. At 1 it resumes paused items and queues new downloads through the fragment's download
 * manager; at 0 it pauses active or queued ones. Each pass rewrites the touched items' state
 * ordinals in place and then notifies the adapter so the rows redraw.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.UpdateAppInfo;

final class BackupClickListener implements View.OnClickListener {
    final RecoveryFragment activity;

    BackupClickListener(RecoveryFragment fragment) {
        activity = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_del: {
                // With no groups in the adapter there is nothing to clear, so no dialog is shown.
                if (activity.adapter.getGroups().size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                    builder.setTitle(R.string.exit_confirm_title);
                    builder.setMessage(R.string.confirm_delete_backuped);
                    // Both dialog listeners receive this listener, which gives them a path back to
                    // the fragment through its activity field.
                    builder.setPositiveButton(android.R.string.ok, new ClearBackupsConfirmListener(this));
                    builder.setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this));
                    builder.create().show();
                }
                break;
            }
            case R.id.btn_all_download:
                // State 1 means the button offers starting all. Switching to 0 and relabelling it
                // to suspend-all before the loop makes the next click take the pause branch.
                if (activity.allDownloadState == 1) {
                    activity.allDownloadState = 0;
                    activity.allDownloadButton.setText(R.string.suspend_all);
                    if (activity.adapter != null) {
                        int count = activity.adapter.getCount();
                        for (int i = 0; i < count; i++) {
                            UpdateAppInfo info = (UpdateAppInfo) activity.adapter.getItem(i);
                            // Items that are finished, installed, running, queued or paused are
                            // not started afresh. Of these, only PAUSED is acted on, and it is
                            // resumed.
                            if (Download.DownloadState.SUCCESS.ordinal() == info.state ||
                                    Download.DownloadState.DOWNLOADING.ordinal() == info.state ||
                                    Download.DownloadState.PAUSED.ordinal() == info.state ||
                                    Download.DownloadState.QUEUED.ordinal() == info.state ||
                                    Download.DownloadState.INSTALLED.ordinal() == info.state) {
                                if (Download.DownloadState.PAUSED.ordinal() == info.state) {
                                    ApkWrapper apkWrapper;
                                    // A non-empty patchUrl selects the patch package wrapper
                                    // instead of the full APK wrapper.
                                    if (TextUtils.isEmpty(info.patchUrl)) {
                                        apkWrapper = info.extractApkWrapper();
                                    } else {
                                        apkWrapper = info.extractPatchApkWrapper();
                                    }
                                    Download download;
                                    // CONTINUE resumes the existing partial download rather than
                                    // starting a new one.
                                    Download.DownloadType downloadType = Download.DownloadType.CONTINUE;
                                    if (TextUtils.isEmpty(info.patchUrl)) {
                                        // Full packages use the constructor with two tag strings
                                        // and patches use the shorter one. In both cases the loop
                                        // index i is passed as the item's position.
                                        download = new DownloadItem(downloadType,
                                                "MoreRecoveryFragment",
                                                "MoreRecoveryFragment", i,
                                                apkWrapper);
                                    } else {
                                        download = new DownloadItem(downloadType,
                                                "MoreRecoveryFragment", i, apkWrapper);
                                    }
                                    DownloadHost downloadHost = activity.downloadManager;
                                    Context context = activity.context;
                                    downloadHost.addDownload(download);
                                    // The state is set to DOWNLOADING right away, without waiting
                                    // for the manager, so the row changes on the next redraw.
                                    info.state = Download.DownloadState.DOWNLOADING
                                            .ordinal();
                                }
                            } else {
                                // Any state not listed above, such as UPDATE, starts a fresh
                                // download here.
                                ApkWrapper apkWrapper;
                                if (TextUtils.isEmpty(info.patchUrl)) {
                                    apkWrapper = info.extractApkWrapper();
                                } else {
                                    apkWrapper = info.extractPatchApkWrapper();
                                }
                                Download.DownloadType downloadType = Download.DownloadType.DOWNLOAD;
                                // UPDATE items are sent with the UPDATE download type; every other
                                // state here uses DOWNLOAD.
                                if (Download.DownloadState.UPDATE.ordinal() == info.state) {
                                    downloadType = Download.DownloadType.UPDATE;
                                }
                                Download download;
                                if (TextUtils.isEmpty(info.patchUrl)) {
                                    download = new DownloadItem(downloadType,
                                            "MoreRecoveryFragment",
                                            "MoreRecoveryFragment", i,
                                            apkWrapper);
                                } else {
                                    download = new DownloadItem(downloadType,
                                            "MoreRecoveryFragment", i, apkWrapper);
                                }
                                // New downloads get a state listener bound to this item, so later
                                // progress for it reaches the fragment.
                                download.addListener(new RecoveryDownloadStateListener(activity, info));
                                DownloadHost downloadHost = activity.downloadManager;
                                Context context = activity.context;
                                downloadHost.addDownload(download);
                                info.state = Download.DownloadState.DOWNLOADING
                                        .ordinal();
                            }
                        }
                        // A single notify after the loop redraws every row changed above.
                        activity.adapter.notifyDataSetChanged();
                    }
                } else if (activity.allDownloadState == 0) {
                    // Pause branch: switching back to 1 and relabelling the button makes the next
                    // click resume.
                    activity.allDownloadState = 1;
                    activity.allDownloadButton.setText(R.string.startdownload_all);
                    if (activity.adapter != null) {
                        int count = activity.adapter.getCount();
                        for (int i = 0; i < count; i++) {
                            UpdateAppInfo info = (UpdateAppInfo) activity.adapter.getItem(i);
                            // Only running or queued items are paused. The manager looks up each
                            // one by the item's apkID before pausing it.
                            if (Download.DownloadState.DOWNLOADING.ordinal() == info.state
                                    || Download.DownloadState.QUEUED.ordinal() == info.state) {
                                Download download = activity.downloadManager
                                        .getDownload(info.apkID);
                                activity.downloadManager.pauseDownload(download);
                                info.state = Download.DownloadState.PAUSED
                                        .ordinal();
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                break;
        }
    }
}
