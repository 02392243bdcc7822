package com.solrovia.android.moboplay.sns;

import android.content.DialogInterface;

import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.moboplay.newdownload.util.TaskFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads every listed update.
 */
final class UpdateAllConfirmListener implements DialogInterface.OnClickListener {
	private final SoftUpgradedActivity activity;

	UpdateAllConfirmListener(SoftUpgradedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		List list = new ArrayList();
		for (Object o : activity.appAdapter.getApps()) {
			list.add(TaskFactory.createRequest(AppBeanConverter.convert((MyAppBean) o)));
		}
		activity.downloadList = list;
		activity.downloadAll();
	}
}
