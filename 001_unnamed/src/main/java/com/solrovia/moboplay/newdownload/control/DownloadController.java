package com.solrovia.moboplay.newdownload.control;

import android.content.Context;

import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the running downloads to the main screen: when it closes without keeping downloads, the
 * running tasks are paused.
 */
public final class DownloadController {

	private static DownloadController instance;

	private final Context context;
	private boolean keepRunning = true;

	private DownloadController(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}

	/**
	 * Whether downloads go on after the main screen closes.
	 */
	public void setKeepRunning(boolean keep) {
		keepRunning = keep;
	}

	/**
	 * Pauses the running tasks unless they are to go on (and a network is there for them).
	 */
	public void release() {
		if (!keepRunning || !NetUtil.isNetworkAvailable(context)) {
			List running = new ArrayList();
			for (Object o : DownloadManager.getInstance().getTasks()) {
				if (((DownloadTask) o).isRunning()) {
					running.add(o);
				}
			}
			DownloadManager.getInstance().pauseTasks(running);
		}
		synchronized (DownloadController.class) {
			instance = null;
		}
	}
}
