/*
 * Removes a system app off the main thread and reports the outcome. onPreExecute shows a progress
 * dialog. doInBackground does the removal and returns whether anything was deleted. onPostExecute
 * closes the dialog, shows a toast and, on success, asks the fragment to finish the uninstall. The
 * owner's loaded flag, set by UninstallClickListener, decides both the dialog text and whether
 * APKs are backed up first.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.assist.PackagesManager;

import java.io.File;
import java.util.List;

final class DeleteSystemAppTask extends AsyncTask<Boolean, Void, Boolean> {

	final UninstallFragment owner;
	final PackagesManager.LocalAppInfo appInfo;
	final String appName;

	public DeleteSystemAppTask(final UninstallFragment owner,
			final PackagesManager.LocalAppInfo appInfo) {
		super();
		this.owner = owner;
		this.appInfo = appInfo;
		// Display name for the dialog and toasts: the local APK name, or the package name when
		// that is null or empty.
		this.appName = TextUtils.isEmpty(appInfo.localApkName) ? appInfo.packageName
				: appInfo.localApkName;
	}

	protected final Boolean doInBackground(Boolean... params) {
		Boolean deleted = false;
		// params[0] is the isInSdcard flag passed by the listeners; true deletes the patchFilePath
		// file without root, false takes the root path.
		if (params[0]) {
			deleted = UninstallFragment.deleteApkFile(owner, appInfo.patchFilePath);
		} else {
			if (RootUtils.checkRootAccess()) {
				// ROOT
				if (RootUtils
						.runAsRoot("mount -o remount,rw /dev/block/mtdblock3 /system")) {
					// 备份系统应用文件后删除，备份失败则尝试下一个文件
					List<File> files = AppListHelper
							.getApkFiles(appInfo.patchFilePath);

					if (files != null) {
						// runAsRoot sits on the left of ||, so every file is still removed after
						// one success; deleted ends true if any rm succeeds.
						for (File file : files) {
							File systemAppApkDir = MarketStorage
									.getSystemApkDir();

							// loaded is true when external storage was unmounted or too small, so
							// no backup is tried; otherwise each file must copy into the backup
							// directory before it is removed.
							if (owner.loaded == true) {
								// 直接删除
								deleted = RootUtils.runAsRoot("rm "
										+ file.getAbsolutePath() + " \n") || deleted;
								continue;
							} else {
								// A failed backup copy skips this file without removing it.
								if (!AppListHelper.copyFile(file,
										systemAppApkDir)) {
									continue;
								}
							}
							
							// 删除相关文件
							deleted = RootUtils.runAsRoot("rm "
									+ file.getAbsolutePath() + " \n") || deleted;
						}
					}
				}
			}
		}
		
		return deleted;
	}

	/**
	 * The dialog is dismissed before the activity check so it closes even when the fragment is
	 * detached. The message pair follows appInfo.isInSdcard, and each toast is appName followed
	 * directly by the string resource.
	 */
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		UninstallFragment.dismissProgressDialog(this.owner);

		if (this.owner.getActivity() == null) {
			return;
		}

		if (appInfo.isInSdcard) {
			if (result) {
				String toastText = new StringBuilder(String.valueOf(appName)).append(
						owner.context
								.getString(R.string.delete_soft_forever_successed))
						.toString();
				Toast.makeText(this.owner.context, toastText, Toast.LENGTH_SHORT)
						.show();
				UninstallFragment.postUninstallDone(owner);
			} else {
				String toastText = new StringBuilder(String.valueOf(appName)).append(
						owner.context
								.getString(R.string.delete_soft_forever_fatal))
						.toString();
				Toast.makeText(owner.context, toastText, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (result) {
				String toastText = new StringBuilder(String.valueOf(appName)).append(
						owner.context
								.getString(R.string.uninstall_soft_successed))
						.toString();
				Toast.makeText(owner.context, toastText, Toast.LENGTH_SHORT).show();
				UninstallFragment.postUninstallDone(owner);
			} else {
				String toastText = new StringBuilder(String.valueOf(appName)).append(
						owner.context.getString(R.string.uninstall_soft_fatal))
						.toString();
				Toast.makeText(owner.context, toastText, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * With loaded true the message names the app through delete_backup_dialog; otherwise a generic
	 * backup message shows. The package's background processes are killed before the removal
	 * starts.
	 */
	protected final void onPreExecute() {
		super.onPreExecute();

		if (owner.loaded) {
			String message = String.format(owner.context.getResources()
					.getString(R.string.delete_backup_dialog), appName);
			UninstallFragment.showProgressDialog(owner, message);
		} else {
			UninstallFragment.showProgressDialog(owner, owner.context.getResources().getString(
					R.string.backup_app_file_progressbar));
		}
		// 杀死后台残留进程
		((ActivityManager) this.owner.context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.killBackgroundProcesses(appInfo.packageName);
	}
}
