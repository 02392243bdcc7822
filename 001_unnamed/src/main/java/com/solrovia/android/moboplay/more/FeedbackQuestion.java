package com.solrovia.android.moboplay.more;

/**
 * A feedback topic: its id (sent as the option) and its name.
 */
final class FeedbackQuestion {
	final int id;
	final String name;

	FeedbackQuestion(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
