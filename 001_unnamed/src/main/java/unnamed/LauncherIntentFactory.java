/*
 * Builds the intent a launcher uses to open an app: the MAIN action with the LAUNCHER category,
 * aimed explicitly at the given component.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

class LauncherIntentFactory implements IntentResolver {
    LauncherIntentFactory() {
    }

    @Override
    public Intent getLaunchIntent(ComponentName componentName) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(componentName);
        intent.addCategory("android.intent.category.LAUNCHER");
        return intent;
    }
}
