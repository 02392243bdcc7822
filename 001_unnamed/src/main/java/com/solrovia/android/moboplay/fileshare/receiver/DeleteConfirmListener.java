package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.solrovia.android.moboplay.fileshare.receiver.adapter.ReceivedGridAdapter;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;
import com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore;

import java.io.File;
import java.util.List;

/**
 * Deleting confirmed: the chosen items leave the history, and their files too when the box is
 * checked.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final ReceivedActivity activity;
	private final List<ReceivedItem> items;
	private final ReceivedGridAdapter adapter;
	private final CheckBox deleteFiles;

	DeleteConfirmListener(ReceivedActivity activity, List<ReceivedItem> items, ReceivedGridAdapter adapter,
			CheckBox deleteFiles) {
		this.activity = activity;
		this.items = items;
		this.adapter = adapter;
		this.deleteFiles = deleteFiles;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (ReceivedItem item : items) {
			ReceivedFileStore.delete(item);
			if (deleteFiles != null && deleteFiles.isChecked() && item.getPath() != null) {
				new File(item.getPath()).delete();
			}
		}
		adapter.removeItems(items);
		activity.cancelEdit();
	}
}
