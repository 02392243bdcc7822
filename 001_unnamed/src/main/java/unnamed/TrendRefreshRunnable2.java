package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

public final class TrendRefreshRunnable2
  implements Runnable
{

  final TrendActivity activity;

  public TrendRefreshRunnable2(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void run()
  {
    activity.cancelScanByUser();
  }
}
