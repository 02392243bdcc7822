package com.solrovia.android.moboplay.dustclear;

/**
 * Where the junk clean stands: scanning, scan finished, scan stopped, cleaning, done.
 */
enum ScanState {
	SCAN, SCAN_DONE, SUSPEND, CLEAN, DONE
}
