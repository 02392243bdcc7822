package com.solrovia.android.moboplay.fileshare.receiver;

import android.view.View;

import com.elraria.nmarket.R;

/**
 * The title's edit button: starts choosing files to delete, or ends it.
 */
final class EditClickListener implements View.OnClickListener {
	private final ReceivedActivity activity;

	EditClickListener(ReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode) {
			activity.cancelEdit();
			return;
		}
		activity.editMode = true;
		activity.bottomLayout.setVisibility(View.VISIBLE);
		activity.rightButton.setText(R.string.common_cancel);
		activity.refreshSelectionState(activity.receivedAdapter);
	}
}
