/*
 * Integer preference item that returns the stored int, or its default when the key is absent, and
 * refuses to store null.
 */
package unnamed;

import android.content.SharedPreferences;

final class IntegerPref extends Preference<Integer> {
    final PreferenceStore store;

    IntegerPref(PreferenceStore store, PreferenceStore store2, String key, Integer defaultValue) {
        super(store, store2, key, defaultValue);
        this.store = store;
    }

    @Override
    protected final Object readValue(SharedPreferences preferences) {
        // Checking contains first lets a missing key return defaultValue rather than getInt's 0;
        // downloadCount, for example, reads 2 until written.
        return preferences.contains(this.key) ? Integer.valueOf(preferences.getInt(this.key, 0)) : (Integer) defaultValue;
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value) {
        // putInt takes a primitive, so null is rejected before unboxing.
        if (value == null) {
            throw new IllegalArgumentException("null cannot be written for <Integer>");
        }
        editor.putInt(this.key, (Integer) value);
    }
}
