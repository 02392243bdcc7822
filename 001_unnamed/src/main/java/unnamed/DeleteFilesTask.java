/*
 * Deletes the listed APK files on the delete thread and posts one DeleteResultTask for each file
 * removed.
 */
package unnamed;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask.LocalFileInfo;

import java.io.File;

final class DeleteFilesTask implements Runnable {
    final FileManagerFragment fragment;

    DeleteFilesTask(FileManagerFragment fileManagerFragment) {
        fragment = fileManagerFragment;
    }

    @Override
    public final void run() {
        // Walks from last to first so each posted index stays valid after higher entries are
        // removed. A file that fails to delete posts nothing and keeps its entry.
        for(int j = fragment.adapter.getItems().size()-1; j >= 0; j--) {
            // Stops with a toast if the fragment has lost its activity or its adapter.
            if (fragment.getActivity() == null || fragment.adapter == null) {
                    fragment.getHandler().post(new DeleteStoppedToast(this));
                    break;
            }
            File file = new File(((LocalFileInfo)fragment
                    .adapter.getItems().get(j)).filePath);
            if (file.delete()) {
                    fragment.getHandler().post(new DeleteResultTask(this, j));
            }
        }
    }
}
