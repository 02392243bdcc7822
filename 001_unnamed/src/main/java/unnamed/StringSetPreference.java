/*
 * Stores a set of strings under one key. When PreferenceStore.supportsApply is set it uses
 * getStringSet and putStringSet; otherwise it spreads the elements over numbered keys. readValue
 * and writeValue pick the layout from the same flag, so values round-trip only while that flag
 * stays the same.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class StringSetPreference extends Preference<Set>
{	
	/**
	 * Builds the numbered key; for example, key "tags" and index 2 give "tags_2".
	 */
	private String keyForIndex(final int i)
	{
		return new StringBuilder(String.valueOf(key)).append("_").append(i).toString();
	}
	
	StringSetPreference(final PreferenceStore holder, final PreferenceStore storage, final String key, final Set defaultValue)
	{
		super(holder, storage, key, defaultValue);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final Object readValue(final SharedPreferences preferences)
	{
		Object obj;
		String s = null;
		if(!PreferenceStore.supportsApply)
		{
			Set hashset = new HashSet();
			// Reads key_0, key_1 and so on until the first missing index. defaultValue is not used
			// on this path, so no stored entries yield an empty set.
			for(int i = 0; (s = preferences.getString(keyForIndex(i), null)) != null;)
			{
				hashset.add(s);
				i++;
			}

			obj = hashset;
		} else
		{
			obj = preferences.getStringSet(key, (Set)defaultValue);
		}
		return obj;

	}

	@Override
	protected final void writeValue(final android.content.SharedPreferences.Editor editor, final Object obj)
	{
		Set set = (Set) obj;
		if(PreferenceStore.supportsApply)
		{
			editor.putStringSet(key, set);
		} else
		{
			// Writes the elements to consecutive indexes in the set's iteration order, then
			// removes the next index so an entry left from a longer earlier set ends the read
			// loop. For example, overwriting three items with two writes _0 and _1 and removes _2.
			int i = 0;
			for(Iterator iterator = set.iterator(); iterator.hasNext(); i++)
			{
				editor.putString(keyForIndex(i), (String) iterator.next());
			}
			editor.remove(keyForIndex(i));

		}
	}

}
