package com.solrovia.android.moboplay.manage.speedup.config;

import android.content.Context;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Whether the program reminds the user to speed the phone up.
 */
public class SpeedUpSettings {

	private static final String KEY = "KEY_SPEEDUP_REMIND";

	public boolean isEnabled(Context context) {
		return PreferenceUtil.getBoolean(context, KEY, true);
	}

	public void setEnabled(Context context, boolean enabled) {
		PreferenceUtil.putBoolean(context, KEY, enabled);
	}

	private static final String KEY_PROMPT = "KEY_SPEEDUP_PROMPT_COUNT";

	/** The reminder setting and the times the speed-up was offered, as last read. */
	private boolean remind = true;
	private int promptCount = 0;

	/**
	 * The "don't remind again" choice is offered while reminders are on.
	 */
	public boolean shouldShowRemind(Context context) {
		return isEnabled(context);
	}

	public void loadRemindState(Context context) {
		remind = isEnabled(context);
	}

	/**
	 * Reads how often the speed-up was offered, this time included.
	 */
	public void loadPromptState(Context context) {
		promptCount = PreferenceUtil.getInt(context, KEY_PROMPT, 0) + 1;
		PreferenceUtil.putInt(context, KEY_PROMPT, promptCount);
	}
}
