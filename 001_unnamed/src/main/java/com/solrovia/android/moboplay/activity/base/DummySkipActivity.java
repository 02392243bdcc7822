/*
 * Carries out a single action requested through the launching intent and then closes. The int
 * extra "functions" equal to 2, with no string "functions" extra, means "install or download an
 * app". For the given packageName and versionCode, the activity installs the APK if the
 * DownloadTask says the file is already downloaded. Otherwise it shows a toast and starts the
 * download. Any other extras leave the activity open, doing nothing. For its whole life it listens
 * on the EventBus for plug long-click events and finishes when one arrives.
 */
package com.solrovia.android.moboplay.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.download.DownloadStarter;
import unnamed.PackageUtils;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.elraria.nmarket.R;

public class DummySkipActivity extends NdAnalyticsActivity implements EventListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.register(EventType.EVENT_TYPE_PLUG_LONGCLICK, this);
		
		Intent data = getIntent();
		// The same key is read as both int and String. A Bundle's typed getters give the default
		// when the stored value has another type, so -1 or null marks the form that wasn't sent.
		int layout = data.getIntExtra("functions", -1);
		String functions = data.getStringExtra("functions");
		if (layout != -1 || !StringUtil.isBlank(functions)) {
			// In effect this is "the int extra is 2 and no string extra was given".
			if (layout != -1 && StringUtil.isBlank(functions) && layout == 2) { 
				// 应用：已下载则安装，否则开始下载
				String packageName = data.getStringExtra("packageName");
				int versionCode = data.getIntExtra("versionCode", -1);
				String iconName = data.getStringExtra("iconName");
				
				// Without a non-empty package name and a version code, nothing is done and the
				// activity stays open.
				if (!TextUtils.isEmpty(packageName) && versionCode != -1) {
					DownloadTask task = new DownloadTask(packageName, versionCode);
					if (task.isDownloaded()) {
						PackageUtils.installApk(PandaSpace.getAppContext(), task.getFilePath());
					} else {
						Toast.makeText(PandaSpace.appContext, PandaSpace.appContext.getString(R.string.predownload_file_notfound), Toast.LENGTH_LONG).show();
						DownloadStarter.startDownload(PandaSpace.appContext, packageName, iconName, versionCode);
					}
					// Both the install branch and the download branch close the screen afterwards.
					finish();					
				}
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(EventType.EVENT_TYPE_PLUG_LONGCLICK, this);
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		// A plug long-click anywhere closes this screen while it is registered.
		if(type == EventType.EVENT_TYPE_PLUG_LONGCLICK){
			finish();
		}
	}
	
}
