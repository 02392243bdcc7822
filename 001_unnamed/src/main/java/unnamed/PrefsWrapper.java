/*
 * Presents the default shared preferences as both a SharedPreferences reader and its Editor. Reads
 * pass straight through. Each typed put opens its own editor, writes one value and commits
 * synchronously before returning. Bulk, set, listener, remove and batching operations throw
 * UnsupportedOperationException, so callers are limited to single typed reads and writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public final class PrefsWrapper implements SharedPreferences, SharedPreferences.Editor {
    private SharedPreferences prefs = null;

    public PrefsWrapper(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only Boolean, Float, Integer, Long and String values are written. Anything else, including a
     * null String, falls through, so commit runs on an empty edit and the key keeps its old value.
     * The commit result is dropped by every caller.
     */
    private boolean putValue(String key, Object value) {
        Editor editor = this.prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        return editor.commit();
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    @Override
    public final boolean contains(String key) {
        return this.prefs.contains(key);
    }

    @Override
    public final Editor edit() {
        // This object acts as its own editor, so callers use its put methods directly instead of
        // obtaining an editor.
        throw new UnsupportedOperationException();
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return this.prefs.getFloat(key, defValue);
    }

    @Override
    public final Map getAll() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    @Override
    public final Set getStringSet(String key, Set defValues) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Editor clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean commit() {
        // Each put has already committed by the time it returns, so there are no pending edits for
        // a commit call.
        throw new UnsupportedOperationException();
    }

    // Each put is committed immediately; the editor itself is not returned.
    @Override
    public final Editor putBoolean(String key, boolean value) {
        putValue(key, Boolean.valueOf(value));
        // The null return means callers cannot chain further puts on the result.
        return null;
    }

    @Override
    public final Editor putFloat(String key, float value) {
        putValue(key, Float.valueOf(value));
        return null;
    }

    @Override
    public final Editor putInt(String key, int value) {
        putValue(key, Integer.valueOf(value));
        return null;
    }

    @Override
    public final Editor putLong(String key, long value) {
        putValue(key, Long.valueOf(value));
        return null;
    }

    @Override
    public final Editor putString(String key, String value) {
        // Passing null does not remove the key, because putValue writes nothing for it.
        putValue(key, value);
        return null;
    }

    @Override
    public final Editor putStringSet(String key, Set values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Editor remove(String key) {
        // Keys cannot be removed here; a stored value can only be overwritten by another typed
        // put.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void apply() {
        // The only writes are the synchronous commits inside each put.
        throw new UnsupportedOperationException();
    }
}
