/*
 * Callbacks for an APK file scan: one per file found, then one with the full list.
 */
package unnamed;

import com.elraria.nmarket.assist.ApkFileScanAsyncTask;

import java.util.List;

public interface ScanResultListener {
	void onFileScanned(ApkFileScanAsyncTask.LocalFileInfo fileInfo);

	void onScanCompleted(List fileInfos);
}
