/*
 * Implements up navigation with the platform Activity methods, using the parent declared for the
 * activity and falling back to ActivityCompatBase when none is declared. navigateUp and
 * shouldRecreateTask hand the intent straight to the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

final class UpNavigationHelper extends ActivityCompatBase {
  @Override
  public final Intent getUpIntent(Activity activity) {
    Intent parentIntent = activity.getParentActivityIntent();
    if (parentIntent == null) {
      return super.getUpIntent(activity);
    }
    return parentIntent;
  }

  @Override
  public final String getUpActivityName(Context context, ActivityInfo activityInfo) {
    String parentName = activityInfo.parentActivityName;
    if (parentName == null) {
      return super.getUpActivityName(context, activityInfo);
    }
    return parentName;
  }

  @Override
  public final void navigateUp(Activity activity, Intent intent) {
    activity.navigateUpTo(intent);
  }

  @Override
  public final boolean shouldRecreateTask(Activity activity, Intent intent) {
    return activity.shouldUpRecreateTask(intent);
  }
}
