/*
 * Leaves the splash screen. It schedules the push fetch, opens the main screen on its home tab and
 * then finishes the splash activity.
 */
package unnamed;

import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.activity.SplashActivity;
import com.elraria.nmarket.service.PushFetchService;

public final class SplashStartTask
  implements Runnable
{

  final SplashActivity activity;

  public SplashStartTask(SplashActivity splashactivity)
  {
    activity = splashactivity;
  }

  @Override
  public final void run()
  {
    // On the first run the navigation flag is set and the push fetch gets 60 instead of 1. Later
    // runs pass 1.
    if (!PrefKeys.navigation.get().booleanValue())
    {
      PrefKeys.navigation.set(Boolean.valueOf(true));
      PushFetchService.schedulePush(activity, 60L);
    } else
    {
      PushFetchService.schedulePush(activity, 1L);
    }
    MainActivity.start(activity, MainActivity.MainTabPagerEnum.HOME);
    activity.finish();
  }
}
