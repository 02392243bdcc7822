/*
 * Drops entries whose file no longer exists, on the check thread, then posts FileListRestoreTask
 * to the fragment's handler.
 */
package unnamed;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask.LocalFileInfo;

import java.io.File;

final class RemoveMissingFilesTask implements Runnable {
    final FileManagerFragment fragment;

    RemoveMissingFilesTask(FileManagerFragment fileManagerFragment) {
        fragment = fileManagerFragment;
    }

    @Override
    public final void run() {
        // Walks backward so that removals do not shift indices not yet visited.
        for(int j = fragment.files.size() - 1; j >= 0; j--) {
            File file = new File(
                    ((LocalFileInfo)fragment.files.get(j)).filePath);
            if(!file.exists()) {
                fragment.files.remove(j);
            }
        }

        fragment.getHandler().post(new FileListRestoreTask(this));
    }
}
