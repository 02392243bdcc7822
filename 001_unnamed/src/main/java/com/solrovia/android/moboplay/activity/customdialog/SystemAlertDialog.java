package com.solrovia.android.moboplay.activity.customdialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog that {@link DialogBuilder} creates.
 */
public class SystemAlertDialog extends AlertDialog {

	public SystemAlertDialog(Context context, int theme) {
		super(context, theme);
	}
}
