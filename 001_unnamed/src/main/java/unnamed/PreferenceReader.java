/*
 * Looks up a string setting first in the app's StatusMonitor cache and otherwise in
 * PropertiesManager, then stores the fetched value back into the cache.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;

public final class PreferenceReader {
	private Context context;
	private ElrariaMarketApp app;

	public PreferenceReader(final Context context) {
		this.context = context;
		// app is set only for an ElrariaMarketApp context, and getPreference depends on it.
		if (context instanceof ElrariaMarketApp) {
			this.app = (ElrariaMarketApp) context;
		}
	}

	public final String getPreference(String key) {
		StatusMonitor statusMonitor = this.app.getStatusMonitor();

		String value = statusMonitor.getString(key, null);
		if (value == null) {
			// not cached yet: read it from the properties and cache it
			value = PropertiesManager.getInstance(this.app).getProperty(
					key);
			statusMonitor.putString(key, value);
		}

		return value;
	}
}
