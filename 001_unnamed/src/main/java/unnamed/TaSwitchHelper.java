/*
 * Reads the boolean setting "Common_ta_enable" from AppSettings for the token's appId and passes
 * the result to StatReporter.setEnabled, which turns reporting on when the setting is true and off
 * otherwise.
 */
package unnamed;

import android.content.Context;

public final class TaSwitchHelper {
	
	public static void checkTaEnabled(Context context, ApiToken token) {
		boolean mta_common = AppSettings.getInstance(context, token.appId).getBoolean("Common_ta_enable");
		if (mta_common) {
			StatReporter.setEnabled(true);
		} else {
			StatReporter.setEnabled(false);
		}
	}
}
