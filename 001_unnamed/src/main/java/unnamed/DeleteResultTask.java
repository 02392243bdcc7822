/*
 * Updates the list after one file has been deleted: removes its entry, clears the matching
 * finished download, and refreshes the count.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask.LocalFileInfo;
import com.elraria.nmarket.download.Download.DownloadState;

import java.util.Iterator;

final class DeleteResultTask implements Runnable {
    final DeleteFilesTask deleteTask;
    private final int position;

    DeleteResultTask(DeleteFilesTask deleteFilesTask, int position) {
        deleteTask = deleteFilesTask;
        this.position = position;
    }

    @Override
    public final void run() {
        // Index 0 is the last one the delete loop visits, so its result marks the end of the run.
        // The toast is shown even if the activity is gone.
        if (position == 0) {
            Toast.makeText(
                ElrariaMarketApp.getInstance(),
                R.string.delete_allfile_finished, Toast.LENGTH_SHORT).show();
        }
        if (deleteTask.fragment.getActivity() != null) {
            if (deleteTask.fragment.adapter != null) {
                // Removing by index works because DeleteFilesTask posts indices from high to low.
                // For example, with 3 files it posts 2, 1 and 0, and each removal leaves the lower
                // indices in place.
                LocalFileInfo itemInfo = (LocalFileInfo) deleteTask.fragment.adapter
                        .getItems().remove(position);
                // Clear the matching finished download entry for the deleted file
                Iterator iterator = deleteTask.fragment
                        .manager.getFinishedDownloads().iterator();
                do {
                        if(!iterator.hasNext())
                            break;
                        DownloadRecord item = (DownloadRecord) iterator.next();
                        // A match needs a successful download of the same package and version code
                        // whose destination path equals the file path, ignoring case; only the
                        // first match is deleted.
                        if(item.state == DownloadState.SUCCESS.ordinal()
                        && item.versionCode == itemInfo.versionCode
                        && item.packageName.equals(itemInfo.packageName)
                        && item.destinationPath.equalsIgnoreCase(itemInfo.filePath)) {
                            deleteTask.fragment.manager.deleteFinishedDownload(item.apkId, (String) null);
                            break;
                        }
                } while (true);
                deleteTask.fragment.adapter.notifyDataSetChanged();
                deleteTask.fragment.updateLabel(deleteTask.fragment.adapter.getItems().size());
            }
            // The empty-list view is shown after the result for index 0.
            if (position == 0)
                deleteTask.fragment.noFileView.setVisibility(View.VISIBLE);
        }
    }
}
