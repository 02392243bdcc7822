/*
 * Loads the app list for one tab, then posts TrendListUpdateRunnable to show it. Tab 0 loads
 * running packages and tab 1 loads installed packages. Any other index keeps the previous results
 * but still posts the list update.
 */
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
      TrendActivity.getDefaultAppList();
      TrendActivity.setScanResults(activity, TrendActivity.loadRunningPackages(activity));
    } else
    {
      if (tabIndex == 0)
        TrendActivity.getDefaultAppList();
      if (1 == tabIndex)
      {
        TrendActivity.getDefaultVirusList();
        TrendActivity.setScanResults(activity, TrendActivity.loadInstalledPackages(activity));
      } else if (1 == tabIndex)
      {
        TrendActivity.getDefaultVirusList();
      }
    }
    activity.uiHandler.post(new TrendListUpdateRunnable(this));
  }
}
