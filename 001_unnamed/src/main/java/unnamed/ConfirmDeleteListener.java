/*
 * Starts deleting every listed file once the user confirms.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    ConfirmDeleteListener(FileManagerFragment fileManagerFragment) {
        fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Stops any running scan first so that no new files join the list while it is being
        // deleted.
        if(fragment.scanTask != null) {
            fragment.scanTask.cancel(true);
        }
        // Switches updateLabel to the deleting text before the delete thread starts.
        fragment.state = ScanState.DELETEING.ordinal();
        fragment.removeAllLayout.setVisibility(View.GONE);
        fragment.deleteHandler.post(new DeleteFilesTask(fragment));
    }

    final FileManagerFragment fragment;
}
