package com.solrovia.android.moboplay.sns;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.util.text.StringUtil;

/**
 * An update (MyAppBean) as the app of its new version (AppBean), for downloads and states.
 */
final class AppBeanConverter {

	private AppBeanConverter() {
	}

	static AppBean convert(MyAppBean bean) {
		AppBean app = new AppBean();
		app.resId = bean.appId;
		app.identifier = bean.packageName;
		app.name = bean.appName;
		app.versionName = bean.newVersionName;
		app.versionCode = bean.newVersionCode;
		app.downloadUrl = bean.url != null ? bean.url : bean.downloadUrl;
		app.iconUrl = bean.iconUrl;
		app.size = StringUtil.parseLong(bean.size);
		return app;
	}
}
