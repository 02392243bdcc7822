/*
 * Reports the stored channel id through ChannelApi. When the reply's status is 200, it records in
 * PrefKeys.requestedInstall that the request went through. Any other status leaves the flag
 * unchanged.
 */
package unnamed;

import com.elraria.nmarket.activity.SplashActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

public final class SplashChannelTask
  implements Runnable
{

  final SplashActivity activity;

  public SplashChannelTask(SplashActivity splashactivity)
  {
    activity = splashactivity;
  }

  @Override
  public final void run()
  {
    ChannelApi baoinstallcountapi = new ChannelApi();
    String s = ElrariaMarketApp.getInstance().getRequestManager().getPreference("channel_id");
    if (((Integer)((MutablePair)baoinstallcountapi.request(s)).first).intValue() == 200)
      PrefKeys.requestedInstall.set(Boolean.valueOf(true));
  }
}
