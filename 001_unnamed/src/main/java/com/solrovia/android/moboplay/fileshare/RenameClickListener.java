package com.solrovia.android.moboplay.fileshare;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * The rename dialog's OK: a name that is not empty and holds no character a file name cannot
 * becomes this device's name, kept for the next visits.
 */
final class RenameClickListener implements View.OnClickListener {
	private final FileShareActivity activity;
	private final EditText nameEdit;
	private final Dialog dialog;

	RenameClickListener(FileShareActivity activity, EditText nameEdit, Dialog dialog) {
		this.activity = activity;
		this.nameEdit = nameEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(activity, R.string.fileshare_name_empty);
			return;
		}
		if (activity.hasIllegalChars(name)) {
			ToastUtil.show(activity, R.string.fileshare_name_illegal);
			return;
		}
		FileShareState.phoneName = name;
		PreferenceUtil.putString(activity, "fileshare_phone_name", name);
		activity.userNameTextView.setText(activity.getResources().getString(R.string.fileshare_my_device) + name);
		dialog.dismiss();
	}
}
