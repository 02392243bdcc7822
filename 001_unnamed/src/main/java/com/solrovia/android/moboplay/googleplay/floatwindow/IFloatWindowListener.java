package com.solrovia.android.moboplay.googleplay.floatwindow;

/**
 * Told when the float ad closes; showFloatWindow says whether the float window comes back.
 */
public interface IFloatWindowListener {
	void closedFloatWindow(boolean showFloatWindow);
}
