/*
 * Requests splash data with arguments 1 and 0. Only on status 200 does it post a
 * SplashChannelResultRunnable carrying the reply pair to the activity's handler.
 */
package unnamed;

import com.elraria.nmarket.activity.SplashActivity;

public final class SplashFetchTask
  implements Runnable
{

  final SplashActivity activity;

  public SplashFetchTask(SplashActivity splashactivity)
  {
    activity = splashactivity;
  }

  @Override
  public final void run()
  {
    MutablePair objectpair = (MutablePair)(new SplashProtocol()).request(1, 0);
    if (((Integer)objectpair.first).intValue() == 200)
      SplashActivity.getHandler(activity).post(new SplashChannelResultRunnable(this, objectpair));
  }
}
