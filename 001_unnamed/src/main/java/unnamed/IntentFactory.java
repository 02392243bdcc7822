/*
 * Picks one IntentResolver by SDK level when the class loads: IcsIntentFactory from
 * ICE_CREAM_SANDWICH_MR1 up, MainIntentFactory from HONEYCOMB, LauncherIntentFactory below;
 * makeMainIntent delegates to it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

public final class IntentFactory {
	private static IntentResolver resolver;
	static {
		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			resolver = new IcsIntentFactory();
		} else if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			resolver = new MainIntentFactory();
		} else {
			resolver = new LauncherIntentFactory();
		}
	}

	public static Intent makeMainIntent(ComponentName name) {
		return resolver.getLaunchIntent(name);
	}
}
