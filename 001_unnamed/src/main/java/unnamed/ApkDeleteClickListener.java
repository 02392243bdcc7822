package unnamed;

import android.view.View;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask;

import java.io.File;

/**
 * Deletes one scanned APK file and drops its row from the list.
 */
final class ApkDeleteClickListener
    implements android.view.View.OnClickListener
{

    final ApkListAdapter adapter;
    private final ApkFileScanAsyncTask.LocalFileInfo removeFileInfo;
    private final int position;

    ApkDeleteClickListener(ApkListAdapter adapter, ApkFileScanAsyncTask.LocalFileInfo localfileinfo, int i)
    {
        this.adapter = adapter;
        removeFileInfo = localfileinfo;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // The row and the owner's record stay only while the file could not be deleted and still
        // exists; a file that is already gone lets its row go.
        File file = new File(removeFileInfo.filePath);
        if (!file.delete() && file.exists())
            return;
        adapter.owner.removeFileInfo(removeFileInfo);
        // Guards the captured position against a list that has shrunk since the row was bound.
        if (adapter.getItems().size() > 0 && adapter.getItems().size() > position)
            adapter.getItems().remove(position);
        adapter.owner.adapter.notifyDataSetChanged();
        adapter.owner.updateLabel(adapter.getItems().size());
        // && binds tighter than ||: the empty view shows when there is no adapter, or when the
        // list is empty and the scan has finished.
        if (adapter.owner.adapter == null || adapter.owner.adapter.getItems().size() == 0 && adapter.owner.state == ScanState.SCANED.ordinal())
            adapter.owner.noFileView.setVisibility(View.VISIBLE);
    }
}
