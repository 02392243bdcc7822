/*
 * Carries a successful splash fetch back to the UI handler and passes the pair's second value, as
 * a string, to SplashActivity.setSplash.
 */
package unnamed;

import com.elraria.nmarket.activity.SplashActivity;

final class SplashChannelResultRunnable
  implements Runnable
{

  final SplashFetchTask task;
  private final MutablePair result;

  SplashChannelResultRunnable(SplashFetchTask splashfetchtask, MutablePair objectpair)
  {
    task = splashfetchtask;
    result = objectpair;
  }

  @Override
  public final void run()
  {
    SplashActivity.setSplash(task.activity, (String)result.second);
  }
}
