package com.solrovia.android.moboplay.guid;

/**
 * Hears the number of apps chosen in the one-key install list.
 */
public interface OneKeyListener {
	void onSelectionChanged(int selected);
}
