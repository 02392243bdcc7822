package com.solrovia.android.moboplay.manage;

import android.content.Context;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.newdownload.cleanup.DownloadCleaner;

/**
 * Removes what an uninstalled app left behind: its folders on the SD card and the program's
 * downloads of it.
 */
public class ResidueCleaner {
	private final Context context;

	public ResidueCleaner(Context context) {
		this.context = context;
	}

	/**
	 * Deletes the app's leftover folders; asked from the notification (notify), the result is
	 * told.
	 */
	public void cleanResidue(Context context, String packageName, boolean notify) {
		ResidueFiles residues = new ResidueFiles(packageName);
		if (residues.getPaths().isEmpty()) {
			return;
		}
		boolean clean = CleanBroadcastReceiver.isAllClean(context, residues);
		if (notify) {
			ToastUtil.show(context, clean ? R.string.residue_clean_done : R.string.residue_clean_failed);
		}
	}

	/**
	 * Forgets the program's finished downloads of the app, with their files.
	 */
	public void clearRecord(String packageName) {
		DownloadCleaner.getInstance().clean(packageName);
	}
}
