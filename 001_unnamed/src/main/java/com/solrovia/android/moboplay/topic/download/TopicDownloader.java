package com.solrovia.android.moboplay.topic.download;

import android.content.Context;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a set of apps in one go, as the download list shows them.
 */
public class TopicDownloader {

	/**
	 * Queues a download for each app (AppBean) not yet downloading.
	 */
	public void download(Context context, List apps) {
		Context c = context != null ? context : PandaSpace.getAppContext();
		List requests = new ArrayList();
		for (Object o : apps) {
			requests.add(TaskFactory.createRequest((AppBean) o));
		}
		DownloadManager.getInstance().init(c);
		DownloadManager.getInstance().startTasks(c, requests, 0, true, null);
	}
}
