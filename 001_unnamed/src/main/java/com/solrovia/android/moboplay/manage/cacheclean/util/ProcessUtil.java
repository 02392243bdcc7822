package com.solrovia.android.moboplay.manage.cacheclean.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Facts about the program's processes.
 */
public final class ProcessUtil {

	private ProcessUtil() {
	}

	/**
	 * The name of the calling process; when the system does not list it, the program's default
	 * process name.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return context.getApplicationInfo().processName;
	}
}
