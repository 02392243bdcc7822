/*
 * Restores a backed-up system app off the main thread, between a progress dialog and a result
 * toast. A true result means at least one file was copied back and its listed file then removed.
 * That result makes the fragment finish the uninstall flow and offer a reboot.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.assist.PackagesManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Uses root to copy an app's backed-up APKs from the backup directory into /system/app, then
 * removes backupFile. Only appInfo[0] is read.
 */
final class RecoverSystemAppTask extends AsyncTask<PackagesManager.LocalAppInfo, Void, Boolean> {
	final UninstallFragment owner;

	RecoverSystemAppTask(UninstallFragment owner) {
		super();
		this.owner = owner;
	}

	protected final Boolean doInBackground(PackagesManager.LocalAppInfo... appInfo) {
		boolean restored = false;
		// Without root or a successful remount of /system the loop never runs and the result stays
		// false.
		if (RootUtils.checkRootAccess()) {
			if (RootUtils.runAsRoot("mount -o remount,rw /dev/block/mtdblock3 /system")) {
				// Names come from AppListHelper.getApkFiles(patchFilePath). Each is copied from
				// the backup directory under the same name, e.g. Foo.apk is written to
				// /system/app/Foo.apk and then given mode 755.
				List<File> files = AppListHelper.getApkFiles(appInfo[0].patchFilePath);
				if (files != null) {
					Iterator<File> iterator = files.iterator();
					while (iterator.hasNext()) {
						// Counts as restored only if the file exists in /system/app afterwards.
						// Every file is restored; a successful removal of any backup gives true.
						File backupFile = iterator.next();
						// 从备份目录拷回系统分区，成功后删除备份
						if (RootUtils.runAsRoot("cat " + MarketStorage.getSystemApkDir()
										+ "/" + backupFile.getName() + ">  "
										+ "/system/app/" + backupFile.getName()
										+ "\n" + "chmod 755 "
										+ "/system/app/" + backupFile.getName()
										+ "\n"))
							if ((new File("/system/app/" + backupFile.getName())).exists()) {
								// runAsRoot is evaluated before ||, so each listed file is removed
								// even after restored turns true.
								restored = RootUtils.runAsRoot(" rm "
										+ backupFile.getAbsolutePath() + " \n") || restored;
							}

					}
				}

			}

		}
		return restored;
	}

	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// Dismissed before the activity check so the dialog closes even if the fragment has lost
		// its activity.
		UninstallFragment.dismissProgressDialog(this.owner);
		if (this.owner.getActivity() == null) {
			return;
		}

		if (result) {
			UninstallFragment.postUninstallDone(owner);
			owner.showRebootDialog();
			Toast.makeText(owner.context,
					owner.context.getString(R.string.recovery_soft_successed),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.context,
					owner.context.getString(R.string.recovery_soft_fatal),
					Toast.LENGTH_SHORT).show();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		UninstallFragment
				.showProgressDialog(owner, owner.context.getResources().getString(
						R.string.recovery_app_file_progressbar));
	}
}
