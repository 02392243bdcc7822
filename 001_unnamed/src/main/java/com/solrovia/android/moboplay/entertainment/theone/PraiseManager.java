package com.solrovia.android.moboplay.entertainment.theone;

import android.content.Context;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Whether the user liked an article (1) or not (2), kept on the phone.
 */
public final class PraiseManager {

	public static final int STATE_PRAISED = 1;
	public static final int STATE_NONE = 2;

	private static final String KEY_PREFIX = "THEONE_PRAISE_";

	private PraiseManager() {
	}

	public static int getPraiseState(Context context, int id) {
		return PreferenceUtil.getInt(context, KEY_PREFIX + id, STATE_NONE);
	}

	public static void savePraiseState(String id, int state) {
		PreferenceUtil.putInt(PandaSpace.getAppContext(), KEY_PREFIX + id, state);
	}
}
