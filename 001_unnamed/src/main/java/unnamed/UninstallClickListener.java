/*
 * Uninstall button handler that records on the fragment whether a backup is possible, then opens
 * the matching confirm dialog.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.assist.PackagesManager;

final class UninstallClickListener implements View.OnClickListener {

	final SystemAppAdapter adapter;
	private final PackagesManager.LocalAppInfo info;
	private final int position;

	UninstallClickListener(SystemAppAdapter adapter, PackagesManager.LocalAppInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
	}

	public final void onClick(View view) {
		// 外部存储有足够空间并且外部存储设备可用
		if (StorageUtils.isExternalStorageMounted() && (StorageUtils.availableExternalBytes() > info.apkSize)) {
			adapter.owner.loaded = false;
			UninstallFragment.showUninstallDialog(adapter.owner, info, position);
		} else {
			adapter.owner.loaded = true;
			UninstallFragment.showUninstallNoSdcardDialog(adapter.owner, info, position);
		}
	}
}
