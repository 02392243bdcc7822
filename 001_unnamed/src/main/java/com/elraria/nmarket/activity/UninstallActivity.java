/*
 * Shows a pager of uninstall lists. It always has a user-app tab, and adds a second, system tab
 * only when RootUtils.hasSuBinary() returns true. Selecting that second tab raises warning dialog
 * 0 unless the StatusMonitor flag "non_presentment" is enabled. The StatusMonitor is taken from
 * the application in onCreate, and the dialog is kept in a field so that onPause can close it.
 */
package com.elraria.nmarket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.SystemTabWarningConfirmListener;
import unnamed.RootUtils;
import unnamed.UninstallFragment;
import unnamed.UserAppUninstallFragment;
import unnamed.StatusMonitor;

public class UninstallActivity extends PagerBaseActivity {
	private StatusMonitor appManager;
	private Dialog uninstallDialog;

	public static StatusMonitor getAppManager(UninstallActivity activity) {
		return activity.appManager;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, UninstallActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected final int[] getTitleResIds() {
		// Returns two titles when RootUtils.hasSuBinary() is true and one otherwise.
		// createFragment handles positions 0 and 1 to match.
		if (RootUtils.hasSuBinary()) {
			return new int[] { R.string.user_soft, R.string.system_soft };
		} else {
			return new int[] { R.string.user_soft };
		}
	}

	@Override
	protected final Fragment createFragment(int position) {
		Fragment f = null;
		// Any position other than 0 or 1 falls through and returns null.
		switch (position) {
		case 0:
			f = UserAppUninstallFragment.newInstance();
			break;
		case 1:
			f = UninstallFragment.newInstance();
			break;
		}
		return f;
	}

	@Override
	public final void onItemSelected(int which) {
		super.onItemSelected(which);

		// Index 1 is the system tab. The warning is skipped once "non_presentment" is enabled, and
		// also while appManager is still null before onCreate has run.
		if (appManager != null && which == 1
				&& !appManager.isEnabled("non_presentment")) {
			showDialog(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ElrariaMarketApp app = (ElrariaMarketApp) getApplication();
		appManager = app.getStatusMonitor();
	}

	@Override
	protected void onPause() {
		// Only the id-0 warning is tracked here, and it is closed whenever the activity pauses.
		if (uninstallDialog != null && uninstallDialog.isShowing()) {
			uninstallDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.dialog_view, null);
			CheckBox checkBox = (CheckBox) dialogView
					.findViewById(R.id.check_box);

			// The reference is kept in uninstallDialog for onPause. The OK listener is given the
			// checkbox from the inflated view.
			uninstallDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.crucial_title)
					.setView(dialogView)
					.setPositiveButton(R.string.crucial_ok,
							new SystemTabWarningConfirmListener(this, checkBox))
					.create();

			return uninstallDialog;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);

		// A "page" extra moves the pager to that index, and defaults to 0 when the extra holds no
		// int. setIntent runs first so that getIntent returns this new intent.
		if (intent != null && intent.hasExtra("page")) {
			int position = intent.getIntExtra("page", 0);

			pager.setCurrentItem(position);
		}

		super.onNewIntent(intent);
	}
}
