/*
 * Re-ranks the listed APK files when a package is added or removed, recomputing each rank with
 * ApkFileScanAsyncTask.compareVersion against that package. Both callbacks share one refresh path
 * and do nothing until the list adapter exists.
 */
package unnamed;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask.LocalFileInfo;

import java.util.Iterator;

final class FileChangeListener implements FileChangeCallback {
    FileChangeListener(FileManagerFragment fileManagerFragment) {
        fragment = fileManagerFragment;
    }

    /**
     * Every listed file of packageName gets a fresh rank. The adapter is then given the whole list
     * again and redrawn, even when no file matched.
     */
    private void refreshFile(String packageName) {
        LocalFileInfo info;
        for (Iterator iterator = fragment.files.iterator(); iterator.hasNext();) {
            info = (LocalFileInfo)iterator.next();
            if(packageName.equals(info.packageName)) {
                int oldVersionCode = info.versionCode;
                String oldSignature = info.signature;
                info.rank = ApkFileScanAsyncTask.compareVersion(oldVersionCode, info.packageName);
                fragment.adapter.setItems(fragment.files);
                fragment.adapter.notifyDataSetChanged();
            }
        }
        fragment.adapter.setItems(fragment.files);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPackageAdded(String packageName) {
        if (fragment.adapter != null) {
            refreshFile(packageName);
        }
    }

    @Override
    public final void onPackageRemoved(String packageName) {
        if (fragment.adapter != null) {
            refreshFile(packageName);
        }
    }

    final FileManagerFragment fragment;
}
