/*
 * Boolean preference item that returns the stored value, or its default when the key is absent,
 * and refuses to store null.
 */
package unnamed;

import android.content.SharedPreferences;

final class BooleanPref extends Preference<Boolean> {
    final PreferenceStore store;

    BooleanPref(PreferenceStore store, PreferenceStore store2, String key, Boolean defaultValue) {
        super(store, store2, key, defaultValue);
        this.store = store;
    }

    @Override
    protected final Object readValue(SharedPreferences preferences) {
        // The contains check makes a missing key yield defaultValue; getBoolean's false fallback
        // is never reached, because the key exists there.
        return preferences.contains(this.key) ? Boolean.valueOf(preferences.getBoolean(this.key, false)) : (Boolean) defaultValue;
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value) {
        // putBoolean takes a primitive, so null is rejected here instead of failing on unboxing.
        if (value == null) {
            throw new IllegalArgumentException("null cannot be written for <Boolean>");
        }
        editor.putBoolean(this.key, (Boolean) value);
    }
}
