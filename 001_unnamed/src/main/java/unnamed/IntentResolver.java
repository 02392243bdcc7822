/*
 * Maps a component name to the intent used to launch it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

interface IntentResolver {
    public abstract Intent getLaunchIntent(ComponentName component);
}
