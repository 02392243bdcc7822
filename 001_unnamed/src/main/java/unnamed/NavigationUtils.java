/*
 * Picks an activity-navigation implementation once, in the static block, from the platform level:
 * UpNavigationHelper from API 16 on and ActivityCompatBase below it. Every public method forwards
 * to that ActivityLauncher. resolveParentActivityName fetches the activity's ActivityInfo from
 * PackageManager and passes it to getLabel, and resolveParentIntent builds an intent from that
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public final class NavigationUtils {
	private static ActivityLauncher impl;

	static {
		if (Build.VERSION.SDK_INT >= 16) {
			NavigationUtils.impl = new UpNavigationHelper();
		} else {
			NavigationUtils.impl = new ActivityCompatBase();
		}
	}

	public static Intent getParentIntent(final Activity activity) {
		return NavigationUtils.impl.createIntent(activity);
	}

	public static Intent resolveParentIntent(final Context paramContext,
			final ComponentName componentName)
			throws PackageManager.NameNotFoundException {
		final String resolveParentActivityName = resolveParentActivityName(
				paramContext, componentName);
		// When the lookup yields no name, the caller receives null instead of an intent.
		if (resolveParentActivityName == null) {
			return null;
		}
		final ComponentName componentName2 = new ComponentName(
				componentName.getPackageName(), resolveParentActivityName);
		// The second lookup throws NameNotFoundException if the named class is not a registered
		// activity; when it yields null, the intent comes from av.a, and otherwise it is a plain
		// intent naming that component.
		if (resolveParentActivityName(paramContext, componentName2) == null) {
			return av.a(componentName2);
		}
		return new Intent().setComponent(componentName2);
	}

	public static String getParentActivityName(final Activity activity) {
		try {
			return resolveParentActivityName(activity,
					activity.getComponentName());
		} catch (PackageManager.NameNotFoundException ex) {
			// The checked exception is rethrown as an unchecked IllegalArgumentException, so
			// callers need no throws clause.
			throw new IllegalArgumentException(ex);
		}
	}

	public static String resolveParentActivityName(final Context paramContext,
			final ComponentName paramComponentName)
			throws PackageManager.NameNotFoundException {
		// GET_META_DATA makes the returned ActivityInfo include its metaData bundle, which
		// getLabel receives.
		return NavigationUtils.impl.getLabel(paramContext,
				paramContext.getPackageManager().getActivityInfo(
						paramComponentName, PackageManager.GET_META_DATA));
	}

	public static void navigateUp(final Activity paramActivity,
			final Intent paramIntent) {
		NavigationUtils.impl.launch(paramActivity, paramIntent);
	}

	public static boolean navigateUpTo(Activity paramActivity,
			Intent paramIntent) {
		return NavigationUtils.impl.canStart(paramActivity, paramIntent);
	}
}
