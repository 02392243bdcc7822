/*
 * Shows the app's version and an update tip, and runs an update check on a background thread.
 * onCreate reads the stored latest version from UpdateStore, builds the table with a tip header,
 * sets the tip to a loading text, and starts UpdateCheckTask with an AboutUpdateCallback. The
 * package-visible final methods give the callback and listeners ways to report results, which
 * rewrite the tip text. startUpdate shows the WaitingView before checking, and only then does a
 * newer version open the update dialog.
 */
package com.solrovia.android.moboplay.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.debug.DebugConfig;
import com.solrovia.android.moboplay.pandaupdate.UpdateCheckTask;
import com.solrovia.android.moboplay.pandaupdate.UpdateDialog;
import com.solrovia.android.moboplay.pandaupdate.UpdateInfo;
import com.solrovia.android.moboplay.pandaupdate.UpdateStore;
import com.solrovia.android.moboplay.tableview.model.ViewItem;
import com.solrovia.android.moboplay.tableview.widget.UITableView;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.widget.WaitingView;
import com.elraria.nmarket.R;

import java.util.concurrent.atomic.AtomicInteger;
import unnamed.PackageUtils;

public class AboutActivity extends NdAnalyticsActivity {

	private TextView updateTipView;
	private UITableView tableView;
	private String currentVersion;
	String latestVersion;
	boolean hasUpdate = false;
	AtomicInteger clickCount = new AtomicInteger(5);

	private void setTipText(String msg) {
		// Empty or null messages leave the current tip unchanged.
		if (!TextUtils.isEmpty(msg)) {
			updateTipView.setText(msg);
		}
	}

	final void onNoUpdateFound() {
		WaitingView.cancelProgress();
		setTipText(getString(R.string.about_no_update_tip));
		ToastUtil.show(this, getString(R.string.not_found_new_version, currentVersion));
	}

	final void checkUpdateResult() {
		// A positive compareVersionName result means the latest version is newer; an empty latest
		// version counts as no update.
		if (!TextUtils.isEmpty(latestVersion)
				&& PackageUtils.compareVersionName(latestVersion, currentVersion) > 0) {

			showUpdateTip();

		} else {// not found new version
			WaitingView.cancelProgress();
			setTipText(getString(R.string.about_no_update_tip));
		}
	}

	private void startCheckUpdate() {

		AboutUpdateCallback callback = new AboutUpdateCallback(this);
		final UpdateCheckTask checkUpdate = new UpdateCheckTask(
				this, callback);

		new Thread(checkUpdate).start();
	}

	final void onCheckFailed() {

		updateTipView.setText(this.getString(R.string.about_update_now));
		ToastUtil.show(this, getString(R.string.cant_connect_update));
	}

	private void showUpdateTip() {
		updateTipView.setText(getString(R.string.about_update_tip, latestVersion));

		// The dialog opens only while a progress view is showing, as after startUpdate; otherwise
		// only the tip text changes.
		if (WaitingView.isShow()) {

			WaitingView.cancelProgress();

			UpdateInfo updateInfo = UpdateStore.getUpdateInfo();
			// Marks the update as requested by the user before the dialog is shown.
			updateInfo.userTriggered = true;
			UpdateDialog.show(this, updateInfo);
		}
	}

	final void startUpdate() {
		try {
			WaitingView.showProgress(this);
			startCheckUpdate();
		} catch (Exception ex) {
			Logger.print(ex.getMessage());
		}
	}
	
	
    protected void initTable() {
        // Clears and rebuilds the table; the tip header is always added first, and only its text
        // depends on the version comparison.
        tableView.clear();
        View header = View.inflate(this, R.layout.about_update_tip, null);
        updateTipView = (TextView) header.findViewById(R.id.update_tip);
        if (null != latestVersion && !TextUtils.isEmpty(latestVersion) && PackageUtils.compareVersionName(latestVersion, currentVersion) > 0) {
        	
        	updateTipView.setText(getString(R.string.about_update_tip, latestVersion));
        	tableView.addViewItem(new ViewItem(header));
        } else {// not found new version
        	updateTipView.setText(getString(R.string.about_no_update_tip));
        	tableView.addViewItem(new ViewItem(header));
        }
        
    	tableView.addBasicItem(getString(R.string.about_watch_agreement));
        if (DebugConfig.isDebugEnabled(getApplicationContext())) {
        	// Debug mode adds one extra row with empty text.
        	tableView.addBasicItem("");           
        }
        tableView.commit();
    }
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_viewer);
		TitleBar.init(this,
						R.string.more_about);

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(getString(R.string.more_title, AppConfig.versionName));
		title.setOnClickListener(new AboutTitleClickListener(this)); 
		
		currentVersion = AppConfig.versionName;
		UpdateInfo updateInfo = UpdateStore.getUpdateInfo();
		if (null == updateInfo) {
			latestVersion = "";
		} else {
			latestVersion = updateInfo.versionName;
		}

		tableView = (UITableView) findViewById(R.id.tableView);
		
		// initTable assigns updateTipView, so it must run before the tip text is set below.
		initTable();
		
        tableView.setClickListener(new AboutTableClickListener(this));
		
		// Replaces the tip set by initTable with a loading text until the check reports back.
		updateTipView.setText(R.string.about_loading);

		this.startCheckUpdate();
	}

	
}
