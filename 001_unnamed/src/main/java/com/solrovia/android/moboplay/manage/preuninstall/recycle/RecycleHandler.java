package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * On the main thread: message 0 moves the progress (arg1 percent), 1 ends a delete (arg1
 * packages deleted), 2 shows the loaded packages.
 */
class RecycleHandler extends Handler {
	static final int MSG_PROGRESS = 0;
	static final int MSG_DELETED = 1;
	static final int MSG_LOADED = 2;

	private final PreUninstallRecycleActivity activity;

	RecycleHandler(PreUninstallRecycleActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.adapter == null) {
			return;
		}
		switch (msg.what) {
		case MSG_PROGRESS:
			if (activity.progressDialog != null) {
				activity.progressDialog.setProgress(msg.arg1);
			}
			break;
		case MSG_DELETED:
			activity.dismissProgressDialog();
			activity.refreshList();
			ToastUtil.show(activity, activity.getString(R.string.preuninstall_deleted, msg.arg1));
			break;
		case MSG_LOADED:
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
