/*
 * Backs the typed preference items with one named SharedPreferences file, opened through an
 * application Context that is held statically. init must run before getPreferences, because the
 * Context is set only there. Each create*Item method wraps this store in a typed Preference, and
 * commitEditor saves an editor's changes according to the platform level.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public final class PreferenceStore {
	/**
	 * True on API 11 and later.
	 */
	static boolean supportsApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	private static Context appContext;

    private final int mode;

    private final String name;

    /**
     * mode is always 0, and getPreferences passes 0 (Context.MODE_PRIVATE) directly.
     */
    public PreferenceStore(String name) {
        this.name = name;
        mode = 0;
    }

	public static void init(Context context) {
		// One Context serves every store; calling getPreferences before this throws
		// NullPointerException.
		appContext = context;
	}

    /**
     * Returns commit's result on older platforms. apply writes asynchronously and reports no
     * outcome, so true is returned in that branch.
     */
    public static boolean commitEditor(SharedPreferences.Editor editor) {
		boolean committed = true;
        // apply() is not available before API level 9
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            committed = editor.commit();
        else
            editor.apply();
		return committed;
	}

    public final Preference<Boolean> createBooleanItem(String key, Boolean defaultValue) {
        // The same store is passed for both store arguments, as in each create method.
        return new BooleanPref(this, this, key, defaultValue);
    }

    public final Preference<Integer> createIntItem(String key, Integer defaultValue) {
        return new IntegerPref(this, this, key, defaultValue);
    }

    public final Preference<Long> createLongItem(String key, Long defaultValue) {
        return new LongPref(this, this, key, defaultValue);
    }

    public final Preference<String> createStringItem(String key, String defaultValue) {
        return new StringPref(this, this, key, defaultValue);
    }

    public final Preference<Set> createSetItem(String key, Set defaultValue) {
        return new StringSetPreference(this, this, key, defaultValue);
    }

    public final SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(name, 0);
    }
}
