/*
 * Runs on the worker handler after onVerify has renamed the download, rebuilding the APK at the
 * old temp path and handing the outcome back to the main handler.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.smartupdate.SmartUpdateEngine;

import java.io.File;

/**
 * Applies a downloaded patch to the installed package's source APK. On any exception the partial
 * output is removed, so the completion task sets the error state.
 */
final class PatchGenerator implements Runnable {
	final DownloadItem download;
	private final String apkPath;
	private final String patchPath;

	PatchGenerator(DownloadItem download, String s, String s1) {
		this.download = download;
		apkPath = s;
		patchPath = s1;
	}

	@Override
	public final void run() {
		try {
			// getPackageInfo throws when the package is not installed, which leads to the catch
			// and so to ERROR.
			String sourceDir = ElrariaMarketApp.getInstance()
					.getPackageManager().getPackageInfo(download.packageName, 0).applicationInfo.publicSourceDir;
			// Added before applyPatch runs; e.g. a 10,000,000-byte full APK with a 3,000,000-byte
			// patch adds 7,000,000.
			PrefKeys.savedFlow.set(PrefKeys.savedFlow.get()
					+ (download.expectedBytes - download.totalBytes));
			SmartUpdateEngine.applyPatch(sourceDir, apkPath, patchPath);
			// The patch file is deleted only after a successful apply; on failure the output APK
			// is deleted instead.
			new File(patchPath).delete();
			// waitFor blocks this worker thread until chmod ends.
			Process chmod = Runtime.getRuntime().exec("chmod 755 " + download.request.getTargetFile().getAbsolutePath());
			chmod.waitFor();
			chmod.destroy();
			// Both paths post the same completion task, which judges success only by whether
			// apkPath exists.
			download.mainHandler.post(new PatchCompletionTask(this, apkPath));
		} catch (Exception exception) {
			VolleyLog.logError("Generates patch file failure [%s]", exception.toString());
			new File(apkPath).delete();
			download.mainHandler.post(new PatchCompletionTask(this, apkPath));
		}
	}
}
