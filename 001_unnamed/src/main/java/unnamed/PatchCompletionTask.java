/*
 * Runs on the main handler after patching: sets SUCCESS if the output APK exists, else ERROR,
 * posting the matching COMPLETE or ERROR event.
 */
package unnamed;

import com.elraria.nmarket.download.Download.DownloadState;

import java.io.File;

final class PatchCompletionTask implements Runnable {
	final PatchGenerator generator;
	private final String apkPath;

	PatchCompletionTask(PatchGenerator gen, String s) {
		generator = gen;
		apkPath = s;
	}

	@Override
	public final void run() {
		if (new File(apkPath).exists()) {
			generator.download.setState(DownloadState.SUCCESS);
		} else {
			generator.download.setState(DownloadState.ERROR);
		}
	}
}
