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

	/**
	 * Backs up first only when external storage is mounted and free space exceeds apkSize. loaded
	 * records the choice, and true makes the task remove without a backup.
	 */
	public final void onClick(View view) {
		// 外部存储有足够空间并且外部存储设备可用
		if (TrafficPackChecker.isExternalStorageMounted() && (TrafficPackChecker.getAvailableStorage() > info.apkSize)) {
			adapter.owner.loaded = false;
			adapter.owner.deleteSystemApp(info, position);
		} else {
			adapter.owner.loaded = true;
			adapter.owner.uninstallSystemApp(info, position);
		}
	}
}
