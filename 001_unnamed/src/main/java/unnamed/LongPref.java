/*
 * Long preference item that returns the stored long, or its default when the key is absent, and
 * refuses to store null.
 */
package unnamed;

import android.content.SharedPreferences;

final class LongPref extends Preference<Long> {
    final PreferenceStore store;

    LongPref(PreferenceStore store, PreferenceStore store2, String key2, Long defaultValue2) {
        super(store, store2, key2, defaultValue2);
        this.store = store;
    }

    @Override
    protected final Object readValue(SharedPreferences preferences) {
        // A missing key returns defaultValue rather than getLong's 0L; installTime, for example,
        // falls back to the time captured when PrefKeys was loaded.
        return preferences.contains(this.key) ? Long.valueOf(preferences.getLong(this.key, 0L)) : (Long) defaultValue;
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value) {
        // putLong takes a primitive, so null is rejected up front.
        if (value == null) {
            throw new IllegalArgumentException("null cannot be written for <Long>");
        }
        editor.putLong(this.key, (Long) value);
    }
}
