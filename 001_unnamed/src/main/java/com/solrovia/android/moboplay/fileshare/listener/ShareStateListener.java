package com.solrovia.android.moboplay.fileshare.listener;

/**
 * Told when the state of a file-share session changes.
 */
public interface ShareStateListener {

	void onStateChanged();
}
