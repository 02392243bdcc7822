package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

public final class TrendTabRunnable
  implements Runnable
{

  final TrendActivity activity;
  private final int tabIndex;

  public TrendTabRunnable(TrendActivity trendactivity, int i)
  {
    activity = trendactivity;
    tabIndex = i;
  }

  @Override
  public final void run()
  {
    if (tabIndex == 0)
    {
      TrendActivity.getPlaceholderList();
      TrendActivity.setScanResults(activity, TrendActivity.getRunningApps(activity));
    } else
    {
      if (tabIndex == 0)
        TrendActivity.getPlaceholderList();
      if (1 == tabIndex)
      {
        TrendActivity.getFallbackList();
        TrendActivity.setScanResults(activity, TrendActivity.getInstalledPackages(activity));
      } else if (1 == tabIndex)
      {
        TrendActivity.getFallbackList();
      }
    }
    activity.uiHandler.post(new TrendListUpdateRunnable(this));
  }
}
