package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

public final class TrendRefreshRunnable3
  implements Runnable
{

  final TrendActivity activity;

  public TrendRefreshRunnable3(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void run()
  {
    activity.cancelScanByUser();
  }
}
