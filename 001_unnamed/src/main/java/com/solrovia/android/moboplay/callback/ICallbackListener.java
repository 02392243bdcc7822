package com.solrovia.android.moboplay.callback;

/**
 * Told whether a request succeeded.
 */
public interface ICallbackListener {
	void onCallback(boolean success);
}
