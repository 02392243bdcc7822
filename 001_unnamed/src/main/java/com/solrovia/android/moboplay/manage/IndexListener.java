package com.solrovia.android.moboplay.manage;

/**
 * Told by TitleIndexView which letter of its index is touched.
 */
public interface IndexListener {
	void onLetterDown(String letter);

	void onLetterChanged(String letter);

	void onSelectionCleared();
}
