/*
 * Lists installed apps other than this one for auto-upgrade settings, with a button that acts on
 * all of them. loadApps fills appList with AutoUpgradeItem entries: apps on the
 * AutoUpgradeSettings exclusion list are marked selected and placed last, after the others sorted
 * by AutoUpgradeItemComparator. It runs before initAdapter because the adapter is built on the
 * same appList. Install, upgrade and uninstall events reload the list, refresh the button and
 * redraw the adapter, and the monitor is released in onDestroy.
 */
package com.solrovia.android.moboplay.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.manage.AppInstallMonitor;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoUpgradedSettingActivity extends NdAnalyticsActivity implements EventListener {
	
	private android.widget.Button updateAllButton;
	AutoUpgradeAdapter adapter;
	private ListView listView;
	private LinearLayout layout;
	/**
	 * Raw list of AutoUpgradeItem shared with the adapter; loadApps clears and refills this same
	 * instance so the adapter sees new contents after notifyDataSetChanged.
	 */
	List appList = new ArrayList();
	protected LayoutInflater inflater;
	private View headView;
	AppInstallMonitor appInstallMonitor = new AppInstallMonitor();
	protected PackageManager packageManager = null;
	boolean fromSoftUpgrade = false;

	private void initViews() {
		TitleBar.init(this,
						R.string.setting_autoupgraded_title);
		layout = (LinearLayout) findViewById(R.id.layout1);
		layout.getBackground().setAlpha(200);
		listView = (ListView) findViewById(R.id.installedapp_listview);
		updateAllButton = (android.widget.Button) findViewById(R.id.update_all);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headView = (LinearLayout) inflater.inflate(
				R.layout.setting_autoupgraded_headview, null);

	}

	private void initAdapter() {
		adapter = new AutoUpgradeAdapter(this,
				appList, this);
		
		listView.addHeaderView(headView);

		listView.setAdapter(adapter);
		packageManager = getPackageManager();
		appInstallMonitor.setListener(new AutoUpgradeInstallListener(this));
		refreshUpdateButton();
	}

	final void refreshUpdateButton() {

		int openCnt = AutoUpgradeSettings.getInstance(this)
				.getPackageCount();
		// Subtracts the stored package count from the list size; with 12 apps and 5 stored
		// packages the button reads the all-open text with 7.
		openCnt = appList.size() - openCnt;

		if (openCnt > 0) {
			updateAllButton.setText(getString(R.string.setting_autoupgraded_allopen,
							openCnt));
			// The tag holds the same string resource as the text, recording which of the two
			// button states is shown.
			updateAllButton.setTag(R.string.setting_autoupgraded_allopen);
		} else {
			updateAllButton
					.setText(R.string.setting_autoupgraded_allclose);
			updateAllButton
					.setTag(R.string.setting_autoupgraded_allclose);
		}
	}

	private void bindListeners() {
		updateAllButton.setOnClickListener(new UpdateAllClickListener(this));

	}

	private void loadApps() {
		appList.clear();
		List<AppInfo> packageInfoList = AppUtils
				.getInstalledApps(this);
		List listUpdate = new ArrayList();
		List listNoUpdate = new ArrayList();
		String noAllowAutonUpgradePkgs = AutoUpgradeSettings.getInstance(this)
				.getPackages();
		AutoUpgradeItem item = null;
		for (int i = 0; i < packageInfoList.size(); i++) {
			AppInfo appInfo = packageInfoList.get(i);
			// This app itself is never listed.
			if (this.getPackageName().equals(appInfo.packageName))
				continue;

			try {
				appInfo.packageInfo = this
						.getPackageManager().getPackageInfo(
								appInfo.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Apps whose package info cannot be found are skipped.
				continue;
			}

			item = new AutoUpgradeItem(this);
			item.appName = appInfo.appName;
			item.packageName = appInfo.packageName;
			item.applicationInfo = appInfo.packageInfo.applicationInfo;
			item.packageInfo = appInfo.packageInfo;
			// A package on the exclusion list gets selected = true and goes to the group placed
			// last.
			if (noAllowAutonUpgradePkgs != null
					&& AutoUpgradeSettings.getInstance(this).isExcluded(item.packageName)) {
				item.selected = true;
				listUpdate.add(item);

			} else {
				item.selected = false;
				listNoUpdate.add(item);
			}
		}

		// Only the non-excluded group is sorted; excluded apps keep the order from
		// getInstalledApps.
		Collections.sort(listNoUpdate, new AutoUpgradeItemComparator(this));

		appList.addAll(listNoUpdate);
		appList.addAll(listUpdate);

	
		Intent intent = getIntent();
		// The flag is read again on every reload.
		fromSoftUpgrade = intent.getBooleanExtra("isFromSoftUpgraded", false);

	}

	public void release() {
		// Nulling the monitor makes a second call do nothing.
		if (appInstallMonitor != null) {
			appInstallMonitor.release();
			this.appInstallMonitor = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_autoupgraded_view);
		loadApps();
		initViews();

		initAdapter();

		bindListeners();
		
        // All three registrations are undone in onDestroy.
        EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
        EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
        EventBus.register(EventType.EVENT_TYPE_UPGRADE, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
        EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
        EventBus.unregister(EventType.EVENT_TYPE_UPGRADE, this);
		release();
	}
	
	@Override
	public void onEvent(EventType eventType, Intent inIntent) {
		if (eventType == EventType.EVENT_TYPE_UNINSTALL) {
			String packageName = inIntent.getStringExtra("packageName");
            // The uninstalled package is also removed from the stored settings, so the button
            // count matches the reloaded list.
            AutoUpgradeSettings.getInstance(this)
                    .removePackage(packageName);
			loadApps();
			refreshUpdateButton();
		} else if (eventType == EventType.EVENT_TYPE_INSTALL || eventType == EventType.EVENT_TYPE_UPGRADE) {
			loadApps();
			refreshUpdateButton();
		}
		// Runs for every event received, even types not handled above.
		adapter.notifyDataSetChanged();
	}


}
