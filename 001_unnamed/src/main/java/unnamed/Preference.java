/*
 * Base for typed preferences kept in the SharedPreferences of a PreferenceStore. get reads through
 * readValue, and set writes through writeValue, then commits via PreferenceStore.commitEditor.
 * Subclasses decide how a value maps onto keys, using key and defaultValue.
 */
package unnamed;

import android.content.SharedPreferences;

public abstract class Preference<T>
{
	final PreferenceStore holder;
	PreferenceStore storage;
	final String key;
	final Object defaultValue;

	protected Preference(final PreferenceStore holder, final PreferenceStore storage, final String key, final Object defaultValue)
	{
		this.holder = holder;
		this.storage = storage;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	@SuppressWarnings("unchecked")
	public final T get()
	{
		// The cast to T is unchecked, so a subclass returning the wrong type fails only where the
		// caller uses the value.
		return (T) readValue(storage.getPreferences());
	}

	protected abstract Object readValue(SharedPreferences sharedpreferences);

	protected abstract void writeValue(android.content.SharedPreferences.Editor editor, Object obj);

	public final void set(final T obj)
	{
		// Each call opens its own editor and commits it, so one set writes one value.
		android.content.SharedPreferences.Editor editor = storage.getPreferences().edit();
		writeValue(editor, obj);
		PreferenceStore.commitEditor(editor);
	}
}
