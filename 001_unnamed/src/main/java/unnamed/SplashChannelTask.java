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
    BaoInstallCountApi baoinstallcountapi = new BaoInstallCountApi();
    String s = ElrariaMarketApp.getInstance().getRequestManager().getValue("channel_id");
    if (((Integer)((ObjectPair)baoinstallcountapi.request(s)).first).intValue() == 200)
      PrefKeys.requestedInstall.set(Boolean.valueOf(true));
  }
}
