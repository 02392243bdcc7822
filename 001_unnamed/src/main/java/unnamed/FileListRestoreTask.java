/*
 * Fills the file list once the missing-file pass is done. It uses the file infos passed in the
 * activity's intent if there are any; otherwise it starts a new APK scan.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask;

import java.util.ArrayList;
import java.util.List;

final class FileListRestoreTask implements Runnable {
    final RemoveMissingFilesTask task;

    FileListRestoreTask(RemoveMissingFilesTask removeMissingFilesTask) {
        task = removeMissingFilesTask;
    }

    @Override
    public final void run() {
        // Reuse file infos handed over in the intent; otherwise start a new scan
        ArrayList array = task.fragment.getActivity().getIntent()
                .getParcelableArrayListExtra("scaned_file_infos");
        boolean flag;
        // The intent list replaces files after the pruning pass has run and is treated as a
        // finished scan.
        if (array != null) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            task.fragment.files = array;
            task.fragment.removeAllLayout.setVisibility(View.VISIBLE);
            task.fragment.state = ScanState.SCANED.ordinal();
            task.fragment.updateLabel(task.fragment.files.size());
        }
        // An adapter is created in both cases. With a new scan it starts over the pruned list and
        // grows as onFileScanned adds entries.
        task.fragment.adapter = new ApkListAdapter(task.fragment, task.fragment.files);
        task.fragment.listView.setAdapter(task.fragment.adapter);
        task.fragment.loadingView.setVisibility(View.GONE);
        task.fragment.noFileView.setVisibility(View.GONE);
        if (!flag) {
            // Scans the app's private files directory and the external storage root, skipping
            // either path if it is empty.
            String fileDir = task.fragment.getActivity().getFilesDir()
                    .getAbsolutePath();
            String sdCardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            List scanDir = new ArrayList();
            if (!TextUtils.isEmpty(fileDir)) {
                scanDir.add(fileDir);
            }
            if (!TextUtils.isEmpty(sdCardPath)) {
                scanDir.add(sdCardPath);
            }
            task.fragment.scanTask = new ApkFileScanAsyncTask(task.fragment,
                    scanDir);
            task.fragment.scanTask
                    .execute(new Void[0]);
        }
    }
}
