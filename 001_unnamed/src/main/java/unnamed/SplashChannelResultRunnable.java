package unnamed;

import com.elraria.nmarket.activity.SplashActivity;

final class SplashChannelResultRunnable
  implements Runnable
{

  final SplashFetchTask task;
  private final Pair2 result;

  SplashChannelResultRunnable(SplashFetchTask splashfetchtask, Pair2 objectpair)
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
