package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

/**
 * Wraps the default preferences as both reader and editor. Only single-key reads and writes work;
 * bulk, set, removal, listener and editor-session methods throw UnsupportedOperationException.
 */
public final class StatusMonitor implements SharedPreferences, SharedPreferences.Editor {
	private SharedPreferences prefs = null;

	public StatusMonitor(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// Builds "prefix-firstPart-secondPart"
	private static String buildKey(String firstPart, String secondPart,
			String prefix) {
		// For example, prefix "key_share_comment" with parts "u1" and "42" gives
		// "key_share_comment-u1-42"; a null part appends as "null".
		return new StringBuffer().append(prefix).append('-')
				.append(firstPart).append('-').append(secondPart)
				.toString();
	}

	/**
	 * Commits one value at a time. A null value or any other type matches no branch, so nothing is
	 * written, yet commit still runs.
	 */
	private boolean putValue(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if ((value instanceof Boolean)) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else if ((value instanceof Float)) {
			editor.putFloat(key, ((Float) value).floatValue());
		} else if ((value instanceof Integer)) {
			editor.putInt(key, ((Integer) value).intValue());
		} else if ((value instanceof Long)) {
			editor.putLong(key, ((Long) value).longValue());
		} else if ((value instanceof String)) {
			editor.putString(key, (String) value);
		}
		// Returns false if the write to storage fails; the public put methods ignore this.
		return editor.commit();
	}

	public final String getStringValue(String key, String value) {
		return prefs.getString(key, value);
	}

	/**
	 * Same effect as activate: stores true under the key.
	 */
	public final void enable(String key) {
		putBoolean(key, true);
	}

	public final boolean isEnabled(String key) {
		return prefs.getBoolean(key, false);
	}

	public final boolean isDownloadShared(String firstPart,
			String secondPart) {
		// Download sharing defaults to off when the key is unset, unlike comment and reply
		// sharing, which default to on.
		return prefs.getBoolean(
				buildKey(firstPart, secondPart, "key_share_download"),
				false);
	}

	public final boolean setDownloadShared(String firstPart,
			String secondPart, boolean active) {
		putBoolean(
				buildKey(firstPart, secondPart, "key_share_download"),
				active);
		// Always reports true, whatever the commit result.
		return true;
	}

	public final void apply() {
		throw new UnsupportedOperationException();
	}

	public final void activate(String key) {
		putBoolean(key, true);
	}

	public final boolean isCommentShared(String firstPart,
			String secondPart) {
		return prefs.getBoolean(
				buildKey(firstPart, secondPart, "key_share_comment"),
				true);
	}

	public final boolean setCommentShared(String firstPart,
			String secondPart, boolean active) {
		putBoolean(
				buildKey(firstPart, secondPart, "key_share_comment"),
				active);
		return true;
	}

	public final boolean isReplyShared(String firstPart,
			String secondPart) {
		return prefs.getBoolean(
				buildKey(firstPart, secondPart, "key_share_reply"), true);
	}

	public final boolean setReplyShared(String firstPart,
			String secondPart, boolean active) {
		putBoolean(buildKey(firstPart, secondPart, "key_share_reply"),
				active);
		return true;
	}

	public final Editor clear() {
		throw new UnsupportedOperationException();
	}

	public final boolean commit() {
		throw new UnsupportedOperationException();
	}

	public final boolean contains(String key) {
		return prefs.contains(key);
	}

	public final Editor edit() {
		throw new UnsupportedOperationException();
	}

	public final Map getAll() {
		throw new UnsupportedOperationException();
	}

	public final boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public final float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public final int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public final long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public final String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public final Set getStringSet(String key, Set defaultValues) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Writes and commits at once, then returns null rather than an editor, so calls cannot be
	 * chained.
	 */
	public final Editor putBoolean(String key, boolean value) {
		putValue(key, Boolean.valueOf(value));
		return null;
	}

	public final Editor putFloat(String key, float value) {
		putValue(key, Float.valueOf(value));
		return null;
	}

	public final Editor putInt(String key, int value) {
		putValue(key, Integer.valueOf(value));
		return null;
	}

	public final Editor putLong(String key, long value) {
		putValue(key, Long.valueOf(value));
		return null;
	}

	/**
	 * Passing null writes nothing, so an existing value stays in place.
	 */
	public final Editor putString(String key, String value) {
		putValue(key, value);
		return null;
	}

	public final Editor putStringSet(String key, Set values) {
		throw new UnsupportedOperationException();

	}

	public final void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	public final Editor remove(String key) {
		throw new UnsupportedOperationException();
	}

	public final void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		throw new UnsupportedOperationException();
	}
}
