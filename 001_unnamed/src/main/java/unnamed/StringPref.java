/*
 * String preference item that returns the stored string, or its default, which may be null, as
 * channelId's is.
 */
package unnamed;

import android.content.SharedPreferences;

final class StringPref extends Preference<String> {
    final PreferenceStore store;

    StringPref(PreferenceStore store, PreferenceStore store2, String key2, String defaultValue2) {
        super(store, store2, key2, defaultValue2);
        this.store = store;
    }

    @Override
    protected final Object readValue(SharedPreferences preferences) {
        // A missing key returns defaultValue; for a present key, getString's null fallback is not
        // used.
        return preferences.contains(this.key) ? preferences.getString(this.key, null) : (String) defaultValue;
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value) {
        // Unlike the boolean, int and long items, null is passed straight to putString.
        String string = (String) value;
        editor.putString(this.key, string);
    }
}
