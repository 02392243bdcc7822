/*
 * Builds a launcher intent through Intent.makeMainActivity, which sets the main action and the
 * launcher category for the given component.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

class MainIntentFactory extends LauncherIntentFactory {

	@Override
	public final Intent getLaunchIntent(ComponentName componentName) {
		return Intent.makeMainActivity(componentName);
	}

}
